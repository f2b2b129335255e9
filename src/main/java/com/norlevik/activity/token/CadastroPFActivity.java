/*
 * Shows two bank apps in a list inside the drawer-menu layout, each marked installed or free.
 * Tapping a row starts the app if it has a launcher entry, otherwise it opens the store page for
 * its package. If nothing handles the store link, a compatibility dialog appears. Back and the
 * action-bar item share one path: when the launching intent carries "isLoginToToken" true, it goes
 * to drawer menu item 16, otherwise the screen finishes.
 */
package com.norlevik.activity.token;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.model.Aplicativo;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.MenuPrincipal;
import com.norlevik.utils.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CadastroPFActivity extends BaseMenuDrawerActivity {

	private ListView aplicativos;

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}
	
	@Override
	public void onBackPressed() {
		// Reads the flag from the launching intent's extras; the default is false when the key is
		// absent.
		Bundle bundle = getIntent().getExtras();
		boolean isToken = bundle.getBoolean("isLoginToToken", false);
		
		if (isToken) {
			actionClickMenuItem(16);
		} else {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.log("ITAU", "[Activity] " + getClass().getSimpleName());

		setContentView(R.layout.menulateral_activity);

		// The screen's own layout is inflated into the drawer layout's content_frame, so the
		// drawer chrome from menulateral_activity stays around it.
		View inflatedView = LayoutInflater.from(this).inflate(R.layout.cadastro_pf_activity, null, false);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.content_frame);
		rootView.addView(inflatedView);
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));

		aplicativos = (ListView) findViewById(R.id.aplicativos);
		// Declared final so that the click listener can read it. Row positions index this list
		// because the menu rows are built from it in the same order.
		final ArrayList<Aplicativo> list = new ArrayList<Aplicativo>();
		Aplicativo itau = new Aplicativo("itau.png", getString(R.string.itau_30_horas),
				getString(R.string.descritivo_30_horas), "com.daldadex", isInstalled("com.daldadex"), false);
		Aplicativo personnalite = new Aplicativo("personnalite.png", getString(R.string.itau_personnalite),
				getString(R.string.descritivo_personnalite), "com.daldadex.pers", isInstalled("com.daldadex.pers"), false);
		list.add(itau);
		list.add(personnalite);

		List<MenuPrincipal> menu = new ArrayList<MenuPrincipal>();
		for (int i = 0; i < list.size(); i++) {
			// Each row takes its icon name from Utils.removeImageExtension and its installed flag
			// from a fresh isInstalled check on the package.
			menu.add(new MenuPrincipal(Utils.removeImageExtension(list.get(i).getImageName()), list.get(i).getName(),
					isInstalled(list.get(i).getLinkMarket()), list.get(i).isHeader()));
		}

		AdapterAplicativos adapterAppsInstaled = new AdapterAplicativos(menu, getBaseContext());
		aplicativos.setAdapter(adapterAppsInstaled);

		aplicativos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String pacote = list.get(position).getLinkMarket();

				PackageManager pm = getPackageManager();
				try {
					// Returns null when the package has no launcher activity. The throw sends that
					// case to the same store fallback as a missing package.
					Intent intent2Launch = pm.getLaunchIntentForPackage(pacote);
					if (intent2Launch != null) {
						intent2Launch.addCategory(Intent.CATEGORY_LAUNCHER);
						startActivity(intent2Launch);
					} else {
						throw new PackageManager.NameNotFoundException();
					}
				} catch (PackageManager.NameNotFoundException nfe) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacote)));

					} catch (ActivityNotFoundException ex) {
						DialogUtis.alertDialog(CadastroPFActivity.this, R.string.nao_compatibilidade, R.string.ok);

					}
				}
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sends every action-bar item, including the back icon, through the same back logic.
		onBackPressed();
		return true;
	}

	private boolean isInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// is the only way this method returns false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Inner class, so it can use the outer activity's resources; rows are built from MenuPrincipal
	 * fields.
	 */
	class AdapterAplicativos extends BaseAdapter {

		private List<MenuPrincipal> list;
		private LayoutInflater inflater;
		private Context context;

		public AdapterAplicativos(List<MenuPrincipal> list, Context context) {
			this.list = list;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, and getItem then returns null.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			TextView title;
			TextView instaledText;
			ImageView icon;
			ImageView flecha;
			MenuPrincipal model = (MenuPrincipal) getItem(position);
			view = inflater.inflate(R.layout.rowlist_menu_aplicativos, parent, false);
			icon = (ImageView) view.findViewById(R.id.icone_menu);
			title = (TextView) view.findViewById(R.id.titulo_menu);
			instaledText = (TextView) view.findViewById(R.id.tInstalado);

			flecha = (ImageView) view.findViewById(R.id.imgFlecha);

			title.setText(model.title);

			String mDrawableName = "drawable/" + model.icon;
			// Looks up the drawable by name in this app's package; getIdentifier returns 0 when no
			// resource has that name.
			int resID = context.getResources().getIdentifier(mDrawableName, null, context.getPackageName());
			icon.setImageResource(resID);

			// Guarded because the row layout may lack the tInstalado view.
			if (instaledText != null)
				instaledText.setText(model.instaled ? context.getString(R.string.instalado) : context.getString(R.string.gratis));

			return view;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports lifecycle data through AdobeMobileUtils on every resume, not only on first
		// creation.
		AdobeMobileUtils.collectLifecycleData(this);
	}
}
