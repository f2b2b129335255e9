/*
 * Builds a list screen of related apps, each marked installed or free, and on a tap launches the
 * app or opens its store page. onCreateView takes the chosen ListApp set, restoring it from saved
 * state when setListApp was not called, and builds the Aplicativo entries. It keeps those whose
 * ListApp value is in the set and turns them into MenuPrincipal rows for AdapterAplicativos, then
 * montaTela attaches the click handler. The handler indexes the apps list by row position, so apps
 * and the adapter's list must keep the same order and size.
 */
package com.norlevik.activity.token;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.Aplicativo;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.MenuPrincipal;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelarFragment extends Fragment {
	
	/**
	 * Selection of apps to show, set by setListApp before the view is created or restored from the
	 * saved bundle; listContains iterates it, so it must be non-null by the time onCreateView
	 * filters.
	 */
	private ListApp[] listaAplicativos;
	
	SingletonMenu menuLateral;
	public ListView aplicativos = null;
	public ArrayAdapter<String> apps_adapter = null;
	/**
	 * Apps actually shown, in display order; row N of the ListView maps to apps.get(N), which the
	 * click handler relies on.
	 */
	public List<Aplicativo> apps;
	
	public Aplicativo itau;
	public Aplicativo itauPers;
	public Aplicativo itauTokPag;
	public Aplicativo itauCorretora;
	public Aplicativo itauEmpresa;
	
	/**
	 * Starts from true and flips to false only when PackageManager throws NameNotFoundException
	 * for the package; needs an attached activity, since getActivity() supplies the
	 * PackageManager.
	 */
	private boolean isInstalled(String packageName) {

		boolean installed = true;

		PackageManager pm = getActivity().getPackageManager();

		try {

			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {

			installed = false;

		}

		return installed;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_cancelar, null);
		aplicativos = (ListView) convertView.findViewById(R.id.aplicativos);
		
		// A selection set through setListApp wins; the bundle is read only when the field is still
		// null, e.g. after the system recreates the fragment.
		if (listaAplicativos == null && savedInstanceState != null) {
			listaAplicativos = (ListApp[]) savedInstanceState.getSerializable("listaAplicativos");
		}
		
		apps = new ArrayList<Aplicativo>();
		itau = new Aplicativo( "itau.png",
				getString( R.string.itau_30_horas ),
				getString( R.string.descritivo_30_horas ),
				"com.daldadex",
				isInstalled("com.daldadex"), false );
		
		itauPers = new Aplicativo(
			"personnalite.png", 
			getString( R.string.itau_personnalite ),
			getString( R.string.descritivo_personnalite ),
			"com.daldadex.pers",
			isInstalled("com.daldadex.pers"), false);
		
		itauTokPag = new Aplicativo(
				"tokpag.png", 
				getString( R.string.itau_tokpag ),
				getString( R.string.descritivo_tokpag ),
				"com.tokpag",
				isInstalled("com.tokpag"), false);
		
		itauCorretora = new Aplicativo(
				"itau.png", 
				getString( R.string.itau_corretora ),
				getString( R.string.descritivo_corretora ),
				"com.daldadex.broker",
				isInstalled("com.daldadex.broker"), false);
		
		itauEmpresa = new Aplicativo(
				"itau.png", 
				getString( R.string.itau_empresas ),
				getString( R.string.descritivo_empresa ),
				"com.daldadex.empresas",
				isInstalled("com.daldadex.empresas"), false);

		// The order of these checks sets display order, whatever order setListApp received; a
		// value repeated in the selection still adds its app once, since each check runs once.
		if(listContains(ListApp.ITAU_PF))
			apps.add( itau );
		if(listContains(ListApp.ITAU_EMPRESAS))
			apps.add( itauEmpresa );
		if(listContains(ListApp.TOKPAG))
			apps.add( itauTokPag );
		if(listContains(ListApp.ITAU_PERS))
			apps.add(itauPers);
		
		// The image name loses its extension because getView resolves it as a drawable resource
		// name; the installed flag is checked again here for each row.
		List<MenuPrincipal> list = new ArrayList<MenuPrincipal>();
		for( int i = 0; i < apps.size(); i++ ) {
			list.add(new MenuPrincipal(Utils.removeImageExtension(apps.get(i).getImageName()), apps.get(i).getName(), isInstalled(apps.get(i).getLinkMarket()), apps.get(i).isHeader()));
		} 
		
		aplicativos.setAdapter(new AdapterAplicativos(list, getActivity()));
		
		montaTela();
		
		return convertView;
	}
	
	/**
	 * Sends a screen-view hit through the analytics helper, then attaches the click handler; it
	 * uses the aplicativos view, so it must run after that view is found in onCreateView.
	 */
	public void montaTela() {
		HashMap<String, String> statistics = new HashMap<String, String>();
		statistics.put("&cd", "Aplicativos");
		GoogleAnalyticsUtils.sendTracker(statistics, getActivity());
		
		aplicativos.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				String packName = apps.get( position ).getLinkMarket();
				PackageManager manager = getActivity().getPackageManager();
				
				try {
					
					Intent i = manager.getLaunchIntentForPackage( packName );
					
					// A null launch intent means the package has no launchable activity, handled
					// like a missing package so both fall through to the store path.
					if( i == null ) {
						
						throw new PackageManager.NameNotFoundException();
						
					}
					
					i.addCategory( Intent.CATEGORY_LAUNCHER );
					startActivity( i );
					
				} catch (PackageManager.NameNotFoundException e) {

					// App não instalado: abre a página na loja
					try {
						// If no app on the device handles market: URIs, ActivityNotFoundException
						// shows an incompatibility dialog instead.
						startActivity( new Intent( 
								Intent.ACTION_VIEW,
								Uri.parse( "market://details?id=" + packName )));
					} catch (ActivityNotFoundException anfe) { 
						DialogUtis.alertDialog( getActivity(), R.string.nao_compatibilidade, R.string.ok );
					} 
					
				}
				
			}
		} );
	}

	public static enum ListApp{
		ITAU_PF, ITAU_PERS, TOKPAG, ITAU_EMPRESAS
	}
	
	/**
	 * Call before the view is created; onCreateView falls back to the saved bundle only when this
	 * field is still null.
	 */
	public void setListApp(ListApp ... listApp){
		this.listaAplicativos = listApp;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// An enum array is Serializable, so the selection survives recreation under the same key
		// onCreateView reads.
		outState.putSerializable("listaAplicativos", listaAplicativos);
	}
	
	private boolean listContains(ListApp listApp){
		for(ListApp app : this.listaAplicativos){	
			if(app.equals(listApp)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Logged-in sessions get the menu icon and logo, others only the back icon.
	 */
	public void configActionBar( ActionBar actionBar ) {
		if( Utils.isLogado( SingletonLogin.getInstance() )  ) {
			actionBar.setIcon( R.drawable.ic_action_menu );
			actionBar.setLogo( R.drawable.ic_action_menu );
		} else {
			actionBar.setIcon( R.drawable.ic_action_voltar );
		}
	}
	
	@SuppressLint({ "InflateParams", "ViewHolder" })
	class AdapterAplicativos extends BaseAdapter {
		
		private Context context;
		private LayoutInflater inflater;
		private List<MenuPrincipal> list;
		
		public AdapterAplicativos( List<MenuPrincipal> list, Context context ) {
			
			super();
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
						
		}
		
		@Override
		public int getCount() {
			
			return list != null ? list.size() : 0;
			
		}

		@Override
		public Object getItem( int position ) {
			
			return list != null ? list.get( position ) : null;
			
		}

		@Override
		public long getItemId( int position ) {
			
			return position;
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored, so header and app
			// rows never reuse a view of the other layout.
			MenuPrincipal menuPrincipal = (MenuPrincipal) getItem( position );			
			
			if(menuPrincipal.isHeader()){
				convertView = inflater.inflate(R.layout.list_item_section, null);
				TextView tNome = (TextView) convertView.findViewById(R.id.tNome);
				tNome.setText( menuPrincipal.title );
			} else {
				convertView = inflater.inflate(R.layout.rowlist_menu_aplicativos, parent, false);
				ImageView icone_menu = (ImageView) convertView.findViewById(R.id.icone_menu);
				TextView titulo_menu = (TextView) convertView.findViewById(R.id.titulo_menu);
				TextView tInstalado = (TextView) convertView.findViewById(R.id.tInstalado);	
				ImageView imgFlecha = (ImageView)convertView.findViewById(R.id.imgFlecha);
			
				titulo_menu.setText(menuPrincipal.title);
				String pathImg = "drawable/" + menuPrincipal.icon;
	        	// Resolves the icon by name in this package's drawable folder; a name with no
	        	// match makes getIdentifier return 0.
	        	int imageResource = context.getResources().getIdentifier(pathImg, null, context.getPackageName());
	        	icone_menu.setImageResource(imageResource);
	
	        	// The row layout may lack the status text, so it is filled only when present, with
	        	// the installed label or the free label.
	        	if(tInstalado != null){
		        	tInstalado.setText(menuPrincipal.instaled ? 
		        			context.getString( R.string.instalado ) : context.getString( R.string.gratis ));
	        	}
			}
			return convertView;
		}
	}
}
