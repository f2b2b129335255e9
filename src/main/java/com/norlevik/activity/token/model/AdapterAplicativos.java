/*
 * Shows MenuPrincipal entries as list rows. Each row has a title, an icon looked up by name among
 * the drawable resources, and, where the row layout has one, an installed or free label. getCount
 * and getItem treat a null list as empty.
 */
package com.norlevik.activity.token.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.MenuPrincipal;

import java.util.List;

class AdapterAplicativos extends BaseAdapter {

    private List<MenuPrincipal> list;

	private Context context;

	private LayoutInflater inflater;
	
	/**
	 * The raw List is stored without a type check, but getView casts each item to MenuPrincipal,
	 * so the list must hold only that type.
	 */
	public AdapterAplicativos(List list, Context context){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list!=null?list.size():0;
	}

	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		
		MenuPrincipal mp = (MenuPrincipal)getItem(position);
		
		view = inflater.inflate(R.layout.rowlist_menu_aplicativos, parent, false);
		
		ImageView image = (ImageView) view.findViewById(R.id.icone_menu);
		TextView titulo = (TextView)view.findViewById(R.id.titulo_menu);
		TextView instalado = (TextView) view.findViewById(R.id.tInstalado);
		ImageView flecha = (ImageView) view.findViewById(R.id.imgFlecha);
		
		titulo.setText(mp.title);
		
		String drawable = "drawable/" + mp.icon;
		
		// Builds a name of the form "drawable/<icon>" and resolves it in the app's package.
		// Resources.getIdentifier returns 0 when no such drawable exists.
		int imageResource = context.getResources().getIdentifier(drawable,null,context.getPackageName());
		image.setImageResource(imageResource);	
		
		// The label view is optional in the row layout. When present, it shows the installed
		// string if mp.instaled is true and the free string otherwise.
		if(instalado!=null){
			instalado.setText(mp.instaled?context.getString(R.string.instalado):context.getString(R.string.gratis));
		}

		
		return view;
	}
}
