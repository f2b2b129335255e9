/*
 * Fills a caller-supplied LinearLayout with one inflated row per ConfiguracaoModel and tracks each
 * row's checkbox state in a map keyed by the model's type. Call build before getCheckResultsMap,
 * which returns null until then. Each build call replaces the map but appends rows without
 * removing earlier ones. Tapping a row toggles its checkbox and updates the map, and the optional
 * "saiba mais" link opens a dialog with the model's title and disclaimer.
 */
package com.norlevik.aquisicao.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.ConfiguracaoModel;
import com.norlevik.aquisicao.utils.DialogConfigSaibaMais;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter responsavel por montar uma lista de configurações de acordo com uma lista de {@link ConfiguracaoModel} 
 *
 */
public class ConfiguracoesAdapter {
	
    /**
     * Keyed by the checkbox id, which build sets to the model type, so two models with the same
     * type share one entry and the later write wins.
     */
    Map<Integer, Boolean> checkResultsMap;
	private LinearLayout linear;
	Activity context;
	
	public ConfiguracoesAdapter(LinearLayout linear, Activity context) {
		this.linear = linear;
		this.context = context;
	}
	
	/**
	 * Método responsavel por preencher o linearlayout com uma linha por configuração
	 * @param list lista de configurações
	 */
	public void build(final List<ConfiguracaoModel> list) {
	    checkResultsMap = new HashMap<Integer, Boolean>();
		LayoutInflater inflater = LayoutInflater.from(context);
	
		for(int i = 0; i < list.size(); i++) {
			final ConfiguracaoModel model = list.get(i);
			final View view = inflater.inflate(R.layout.row_selecao_configuracoes_aquisicao, null);
			
			// Only the last row shows the bottom separator line; with an empty list no row is
			// built and the map stays empty.
			if(i == (list.size() - 1)) {
				view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
			}
			
			TextView txtDescricao = (TextView)view.findViewById(R.id.txtConfiguracoesDescricao);
			TextView txtSaibaMais = (TextView)view.findViewById(R.id.txtSaibaMais);
			
			final CheckBox box = (CheckBox)view.findViewById(R.id.selecao_config_checkbox_id);
			if (i==0){
			    box.setSelected(true);
			} else {
                box.setSelected(false);
			}
			
			String descricao = model.getDescricao_configuracoes() + " ";
			box.setId(model.getType());
			
            // Seeds the entry with the checkbox's checked state as inflated, before any tap.
            checkResultsMap.put(box.getId(), box.isChecked());
			
			if(model.isSaibaMais()){
				// o id guarda a posição do item na lista
				txtSaibaMais.setId(i);
				txtSaibaMais.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Looks the item up in the list given to build, so that list must keep its
						// order and size while the rows are on screen.
						ConfiguracaoModel item = list.get(v.getId());
						
						String title = context.getString(item.getTitulo());
						DialogConfigSaibaMais dialog = new DialogConfigSaibaMais();
						dialog.createDialogCustom(context, title, item.getDisclaimer());
					}
				});
				
				txtSaibaMais.setText(Html.fromHtml(context.getString(R.string.saibamaisunderscore)));
				txtSaibaMais.setVisibility(View.VISIBLE);
			}
			
			txtDescricao.setText(Html.fromHtml(descricao));
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The whole row acts as the toggle, and the map is written here so it matches
					// the checkbox after every tap.
					boolean isChecked = !box.isChecked();
					box.setChecked(isChecked);
					checkResultsMap.put(box.getId(), isChecked);
				}
			});
			linear.addView(view);
		}
	}

    public Map<Integer, Boolean> getCheckResultsMap() {
        return checkResultsMap;
    }
	
	public interface CheckCallback {
        void notifyCheckChange();
    }
}
