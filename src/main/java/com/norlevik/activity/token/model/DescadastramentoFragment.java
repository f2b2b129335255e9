/*
 * Lists three companion apps, each marked as installed or not, and lets the user open one. A click
 * launches the app if the device has it, otherwise opens its store page, and shows an alert if
 * nothing can handle the store link. Aplicativo records are built first and then copied into
 * MenuPrincipal rows for AdapterAplicativos. Both lists keep the same order, so a clicked position
 * indexes the Aplicativo list directly.
 */
package com.norlevik.activity.token.model;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norlevik.activity.R;
import com.norlevik.model.Aplicativo;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.MenuPrincipal;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DescadastramentoFragment extends Fragment {

	private ListView aplicativos;	
	
	
	
	/**
	 * Asks the PackageManager for the package; NameNotFoundException means the package is not
	 * installed and gives false. The fragment must be attached, because this calls getActivity().
	 */
	private boolean isInstalled(String packagename){
		boolean instalado = false;
		PackageManager pm = getActivity().getPackageManager();
		try{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			instalado = true;
		}catch (NameNotFoundException e) {
			
		}
		return instalado;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.descadastramento_fragment, container,false);
				
		aplicativos = (ListView) root.findViewById(R.id.aplicativos);
		
		//Preencher ap do market
		final List<Aplicativo> list = new ArrayList<Aplicativo>();
		
		// Each entry gets an image file name, two resource strings, a package name, whether that
		// package is installed, and a trailing false.
		Aplicativo app1 = new Aplicativo("tokpag.png", getString(R.string.itau_tokpag), getString(R.string.descritivo_tokpag), 
				"com.tokpag",isInstalled("com.tokpag"), false);

		Aplicativo app2 = new Aplicativo("personnalite.png", getString(R.string.itau_personnalite), getString(R.string.descritivo_personnalite), 
				"com.daldadex.pers", isInstalled("com.daldadex.pers"), false);

		
		Aplicativo app3 = new Aplicativo("itau.png", getString(R.string.itau_30_horas), getString(R.string.descritivo_30_horas), 
				"com.daldadex", isInstalled("com.daldadex"), false);
		
		list.add(app1);
		list.add(app2);
		list.add(app3);
		//fim app market
		
		//Preencher o menu
		List<MenuPrincipal> menuPrincipal = new ArrayList<MenuPrincipal>();
        // Removes the image extension with Utils.removeImageExtension so the adapter can resolve
        // the name as a drawable. Installation is checked again from getLinkMarket().
        for (int i = 0; i < list.size(); i++) {
        	menuPrincipal.add(new MenuPrincipal(Utils.removeImageExtension(list.get(i).getImageName()), list.get(i).getName(),isInstalled(list.get(i).getLinkMarket()),list.get(i).isHeader()));
		}
        //fim montar menu
		
		AdapterAplicativos adapter = new AdapterAplicativos(menuPrincipal,getActivity());
		aplicativos.setAdapter(adapter);
		aplicativos.setOnItemClickListener(new OnItemClickListener() {
			   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				   // The position indexes list rather than the adapter's data; this works because
				   // menuPrincipal was filled in the same order.
				   String pacote = list.get(position).getLinkMarket();
				   PackageManager pm = getActivity().getPackageManager();
                    try{
                        // getLaunchIntentForPackage returns null when the package has no launch
                        // entry. Throwing NameNotFoundException sends that case to the same store
                        // fallback as a missing package.
                        Intent intent = pm.getLaunchIntentForPackage(pacote);
                        if( intent != null ){
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(intent);
                        }else{
                            throw new NameNotFoundException();
                        }
                    }catch( NameNotFoundException e ){
                        try{
                            // The market: scheme needs an app that handles it. If none does,
                            // ActivityNotFoundException leads to the incompatibility alert.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacote)));
                        } catch (ActivityNotFoundException ex) {
                            DialogUtis.alertDialog(getActivity(), R.string.nao_compatibilidade, R.string.ok);
                        }
                    }
			   }
		});

		return root;
	}
}
