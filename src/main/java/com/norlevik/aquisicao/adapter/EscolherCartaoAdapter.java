/*
 * Builds one tappable row per SolicitacaoModel inside a caller-supplied LinearLayout, showing the
 * card image, the lowercased card name, a reformatted first-annuity text and the formatted minimum
 * income. The card image loads asynchronously, with a fallback drawable. Each row carries its
 * model as a view tag, and a tap passes that model to the ClickCallback given to the constructor.
 * A ChangeLineListener watches the annuity TextView's layout. When the first wrapped line ends
 * with the currency symbol, it rebuilds the text so the symbol starts the next line.
 */
package com.norlevik.aquisicao.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldadex.log.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.solicitacao.DadosCartoes;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.utils.DownloadImageAsyncTask;
import com.norlevik.utils.MoneyUtils;

import java.util.List;

public class EscolherCartaoAdapter {
	
	Context context;
	private LinearLayout linear;
	EscolherCartaoAdapter.ClickCallback callback;
	
	public EscolherCartaoAdapter(LinearLayout linear, Context context, EscolherCartaoAdapter.ClickCallback callback) {
		this.linear = linear;
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Starts a download task for the card's small image into this row's ImageView, passing the
	 * row's ProgressBar and a fallback drawable; build calls it once per row.
	 */
	private void configImgCards(View view, SolicitacaoModel item) {
		DadosCartoes dados_cartao = item.getDadosCartoes();
		ProgressBar pb_load_cartao = (ProgressBar)view.findViewById(R.id.loading_selecao_cartoes_id);
		ImageView img_cartao = (ImageView)view.findViewById(R.id.img_selecao_cartoes_id);
		new DownloadImageAsyncTask(dados_cartao.getUrl_pequena_cartao(), img_cartao, pb_load_cartao, context, R.drawable.cartao_nao_disponivel_sem_sombra).execute();
	}
	
	
	public void build(List<SolicitacaoModel> list){
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < list.size(); i++) {
			final SolicitacaoModel solicitacao = list.get(i);
			final View view = inflater.inflate(R.layout.row_escolher_cartao_aquisicao, null);
			
			// Only the first row shows the top separator line.
			if(i == 0)
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			
			DadosCartoes dados_cartao = solicitacao.getDadosCartoes();
			
			configImgCards(view, solicitacao);
			
			TextView txt_tipo = (TextView)view.findViewById(R.id.txt_tipo_cartao);
			txt_tipo.setText(dados_cartao.getNome_cartao().toLowerCase());
			
			TextView txt_anuidade = (TextView)view.findViewById(R.id.txt_anuidade);
			final String anuidade = dados_cartao.getPrimeira_anuidade();
			txt_anuidade.setText("");
			if(!TextUtils.isEmpty(anuidade)){
				// Normalizes the annuity text: strips all spaces, surrounds "ou" with spaces, puts
				// a space after each "x" and a non-breaking space after each "$", so "12X $10 OU
				// $120" becomes "12x $10 ou $120" with a non-breaking space after each "$".
				String anuidadeFormatted = anuidade.replaceAll(" ", "");
				anuidadeFormatted = anuidadeFormatted.replaceAll("OU", "ou");
				anuidadeFormatted = anuidadeFormatted.replaceAll("ou", " ou ");
				anuidadeFormatted = anuidadeFormatted.replaceAll("X", "x");
				anuidadeFormatted = anuidadeFormatted.replaceAll("x", "x ");
				anuidadeFormatted = anuidadeFormatted.replaceAll("\\$", "\\$\u00a0");
				
				txt_anuidade.setText(context.getString(R.string.anuidade_replace_param, anuidadeFormatted));
				// The listener is never removed, so it runs again on every later layout pass of
				// this TextView.
				txt_anuidade.getViewTreeObserver().addOnGlobalLayoutListener(new ChangeLineListener(txt_anuidade));
				
				
			}
			
			String rendaMinima = MoneyUtils.formatReais(dados_cartao.getRenda_minima_cartao(), 2, false);
			
			TextView txt_renda_minima = (TextView)view.findViewById(R.id.txt_renda_minima);
			txt_renda_minima.setText(context.getString(R.string.renda_minima_replace_param, rendaMinima));
			
			// The tag lets the click listener recover the model from the tapped view rather than
			// from the loop variable.
			view.setTag(solicitacao);
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SolicitacaoModel solicitacaoModel = (SolicitacaoModel)v.getTag();
					AppLogger.debug("AQUISICAO", "solicitacao = " + solicitacaoModel.toString());
					
					
					callback.notifyClick(solicitacaoModel);
				}
			});
			
			linear.addView(view);
		}
	}
	
	/**
	 * Quando a primeira linha termina com o símbolo da moeda, move o símbolo para a linha seguinte.
	 */
	class ChangeLineListener implements OnGlobalLayoutListener{
		
		private TextView textview;
		// evita reentrada, pois o setText dispara um novo layout
		private boolean isExecute;
		
		public ChangeLineListener(TextView textview) {
			super();
			this.textview = textview;
			this.isExecute = true;
		}

		@Override
		public void onGlobalLayout() {
			if(isExecute){
				isExecute = false;
				Layout layout = textview.getLayout(); 
				if(layout != null){
					int linhas = layout.getLineCount();
					if(linhas > 1){
						String[] lines = getLines(textview);
						String simboloMoeda = context.getString(R.string.simbolo_moeda);
						String quebraLinha = System.getProperty("line.separator");
						String pLine = lines[0];
						int pos = pLine.lastIndexOf(simboloMoeda);
						// Acts only when the text wraps and its first line, ignoring surrounding
						// whitespace, ends with the symbol; pos is the symbol's last index in the
						// untrimmed line.
						if(pos > -1 &&  pLine.trim().endsWith(simboloMoeda)){
							fomatterLineSeparator(lines, simboloMoeda, quebraLinha, pLine, pos);
						}
					}
				}
				isExecute = true;
			}
			
		}
		
		
		private void fomatterLineSeparator(String[] lines,String simbolo, String quebraLinha, String pLine, int pos){
			// Cuts the first line just before the character that precedes the symbol and trims it.
			// It then rebuilds the text as that part, a line separator, the symbol plus a space,
			// and the other lines with their separators removed. With symbol "$" and lines "12x $"
			// and "10", pos is 4, the kept part is "12x" and the result is "12x", a separator,
			// then "$ 10".
			String nLine = pLine.replace(quebraLinha, "").trim().substring(0, pos-1).trim();
			
			StringBuilder builder = new StringBuilder(nLine);
			builder.append(quebraLinha).append(simbolo+" ");
			
			for(int i = 1; i<lines.length; i++){
				String line = lines[i].replace(quebraLinha, "");
				builder = builder.append(line);
			}
			AppLogger.verbose(getClass().getSimpleName(), builder.toString());
			// The new first line no longer ends with the symbol, so the next layout pass leaves
			// the text unchanged.
			textview.setText(builder);
		}
		
		/**
		 * Splits the displayed text at each layout line-end offset, so each entry keeps its
		 * trailing characters, such as a line break.
		 */
		private String[] getLines(TextView textView) {
		    Layout layout = textView.getLayout();
		    String text = textView.getText().toString();
		    int lineCount = textView.getLineCount();
		    String[] lines = new String[lineCount];
		    int startOffset = 0;
		    for (int i = 0; i < lineCount; i++) {
		        int endOffset = layout.getLineEnd(i);
		        lines[i] = text.substring(startOffset, endOffset);
		        startOffset = endOffset;
		    }
		    return lines;
		}

	}
	
	/**
	 * Receives the model attached to the tapped row.
	 */
	public interface ClickCallback {
		
		void notifyClick(SolicitacaoModel solicitacao);
	}

}
