/*
 * Builds a filter panel with two rows of category cells and a picker of income ranges, and turns
 * the user's choices into a FiltroModel handed to a listener. updateView must run first: it
 * creates the selection map and model that every click handler reads, and it builds the cells and
 * picker values only on its first call. A cell tap toggles an entry in categoriasSelecionas, a
 * picker tap sets flagBalance, and limparFiltro marks a pending clear. Each of these then calls
 * notifyAlterStatus to enable or disable the continue button. The button copies the map into the
 * model, reads the picker position and passes the model on.
 */
package com.norlevik.pecaja.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.component.LinearValuePickerView;
import com.norlevik.component.OnClickActionListener;
import com.norlevik.pecaja.model.FiltroModel;
import com.norlevik.pecaja.model.PecaJaFiltros;
import com.norlevik.pecaja.model.PecaJaListaCategoria;
import com.norlevik.pecaja.model.PecaJaValorRenda;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PecajaFiltro extends LinearLayout implements OnClickActionListener {

	FiltroModel filtroModel;
	/**
	 * Keys are category ids taken from cell tags, and the value is always true. A key that is
	 * present means that category is selected.
	 */
	Map<String, Boolean> categoriasSelecionas;
	/**
	 * Set by limparFiltro and cleared by any cell or picker tap. While it is set, the continue
	 * button is enabled and starts from a new map and model.
	 */
	boolean flagLimpar = false;
	/**
	 * Guards the one-time reset and build of the cells and picker in updateView.
	 */
	private boolean flagOnceClean = false;
	/**
	 * Tracks whether the picker holds an income choice; hasSelectedOptions counts it.
	 */
	private boolean flagBalance = false;
	private PecaJaFiltros pecaJaFiltros;
	private LinearLayout containerLineZero;
	private LinearLayout containerLineOne;
	private Button btnContinue;
	OnFinishExecutionListener onFinishExecutionListener;
	LinearValuePickerView linearValuePickerView;

	public interface OnFinishExecutionListener {
		void finishFilter(FiltroModel filtroModel);
	}

	class ClickAlterStateListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// A cell tap cancels a pending clear, so the continue button applies this map rather
			// than replacing it.
			flagLimpar = false;

			ImageView imageView = (ImageView) v.findViewById(R.id.cel_item_img_id);
			TextView textView = (TextView) v.findViewById(R.id.cel_item_description_id);

			// The defaults describe switching on. The image tag, not the map, holds the cell's
			// current state, and an "ON" tag flips every value to the off style.
			int colorRes = R.color.laranja;
			String status = "ON";
			int drawableId = getDrawableId(v.getTag(), "ON");

			Typeface fontNormalOrBook = Typeface.DEFAULT_BOLD;
			int fontStyle = Typeface.BOLD;

			if ("ON".equals(imageView.getTag())) {
				colorRes = R.color.cinza;
				status = "OFF";
				drawableId = getDrawableId(v.getTag(), "OFF");
				fontNormalOrBook = Typeface.DEFAULT;
				fontStyle = Typeface.NORMAL;
			}

			textView.setTypeface(fontNormalOrBook, fontStyle);
			textView.setTextColor(getResources().getColor(colorRes));
			imageView.setImageResource(drawableId);
			imageView.setTag(status);

			// The container's tag holds the category id that buildCell stored.
			String idCategoria = (String) v.getTag();
			if ("ON".equals(status)) {
				categoriasSelecionas.put(idCategoria, true);
			} else {
				categoriasSelecionas.remove(idCategoria);
			}

			notifyAlterStatus();

		}

	};

	final class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A clear with no tap since leaves the picker at -1, so the listener gets a new
			// FiltroModel with no categories and no balance.
			if (flagLimpar) {
				categoriasSelecionas = new HashMap<String, Boolean>();
				filtroModel = new FiltroModel();
			}
			// Categories and balance must be written before the listener runs. The same model
			// object stays held by this view unless a clear replaces it.
			addModelCategories();
			extractSlideSelection();
			Log.d("View", getClass().getSimpleName() + " : " + linearValuePickerView.getSelectedPosition());
			if (onFinishExecutionListener != null) {
				onFinishExecutionListener.finishFilter(filtroModel);
			}
		}

	};

	public PecajaFiltro(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PecajaFiltro(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private View getLayoutView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this view as root, the layout's views are attached directly under this
		// LinearLayout, and inflate returns this layout.
		View layout = inflater.inflate(R.layout.include_peca_ja_filtro, this);
		return layout;
	}

	private void init(Context context, final AttributeSet attrs) {
		setOrientation(VERTICAL);
		View layout = getLayoutView(context);
		// Skips the view lookups in the layout editor. The button starts disabled until a
		// selection exists.
		if (!isInEditMode()) {
			linearValuePickerView = (LinearValuePickerView) findViewById(R.id.linearvaluepicker);
			linearValuePickerView.setOnClickAction(this);
			containerLineZero = (LinearLayout) layout.findViewById(R.id.container_line_zero).findViewById(R.id.container_line_cell);
			containerLineOne = (LinearLayout) layout.findViewById(R.id.container_line_one).findViewById(R.id.container_line_cell);
			btnContinue = (Button) layout.findViewById(R.id.button_continuar_id);
			btnContinue.setOnClickListener(new ButtonClickListener());
			btnContinue.setText(getResources().getString(R.string.aplicar));
			btnContinue.setEnabled(false);
		}
	}

	/**
	 * Removes existing separators, puts a separator after each ate and acima_de string, then drops
	 * a space that follows a separator, so "<ate> 500" becomes "<ate>" and "500" on two lines.
	 */
	private String formatDescription(String origin) {
		String separator = System.getProperty("line.separator");
		String ate = getContext().getString(R.string.ate);
		String acimaDe = getContext().getString(R.string.acima_de);
		return origin.replace(separator, "").replace(ate, ate + separator).replace(acimaDe, acimaDe + separator).replace(separator + " ", separator);
	}

	private void buildBalance() {
		List<PecaJaValorRenda> pecaJaValorRendas = pecaJaFiltros.getListaRenda();
		// An empty income list clears the picker, detaches its click callback and hides it.
		// INVISIBLE keeps its space in the layout.
		if (pecaJaValorRendas.isEmpty()) {
			linearValuePickerView.setValues(new String[] {});
			linearValuePickerView.setOnClickAction(null);
			linearValuePickerView.setVisibility(INVISIBLE);
		} else {
			String[] arr = new String[pecaJaValorRendas.size()];
			for (int i = 0; i < pecaJaValorRendas.size(); i++) {
				arr[i] = formatDescription(pecaJaValorRendas.get(i).getDescricao());
			}
			linearValuePickerView.setValues(arr);
			linearValuePickerView.setOnClickAction(this);
			linearValuePickerView.setVisibility(VISIBLE);
		}

	}

	private void buildCellPerLine(ViewGroup viewGrouFilho, Iterator<PecaJaListaCategoria> categorias) {

		// Both rows use row zero's cell count, and the iterator is shared, so row one continues
		// where row zero stopped. With four cells per row and five categories, row zero shows the
		// first four, and row one shows the fifth and hides three cells.
		int childCount = containerLineZero.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View viewTag = viewGrouFilho.getChildAt(i);
			boolean hasNext = categorias.hasNext();
			if (hasNext) {
				buildCell(viewTag, categorias.next());
			}
			// Unused cells keep their old content but are hidden. INVISIBLE rather than GONE keeps
			// their space in the row.
			viewTag.setVisibility(hasNext ? VISIBLE : INVISIBLE);
		}

	}

	private void buildCell(View container, PecaJaListaCategoria categoria) {
		ImageView imageView = (ImageView) container.findViewById(R.id.cel_item_img_id);
		TextView textView = (TextView) container.findViewById(R.id.cel_item_description_id);

		// Every cell starts off, and the image tag records the state that ClickAlterStateListener
		// reads.
		imageView.setImageResource(getDrawableId(categoria.getIdCategoria(), "OFF"));
		imageView.setTag("OFF");

		textView.setText(categoria.getDescricao().toLowerCase());

		container.setTag(categoria.getIdCategoria());

		container.setOnClickListener(new ClickAlterStateListener());
	}

	private void buildContainer() {
		// Both rows draw from one iterator, filling row zero before row one.
		Iterator<PecaJaListaCategoria> categorias = pecaJaFiltros.getListaCategoria().iterator();
		buildCellPerLine(containerLineZero, categorias);
		buildCellPerLine(containerLineOne, categorias);
	}

	/**
	 * Maps a category id and "ON" or "OFF" to a drawable. Any other id, including null or "CPR",
	 * falls to the compras pair, and any status other than "ON" gives the off image.
	 */
	final int getDrawableId(Object object, String status) {

		Object key = object;

		int value = R.drawable.assets_compras_off;

		if ("CAR".equals(key)) {
			value = R.drawable.assets_carros_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_carros_on;
			}
		} else if ("ELE".equals(key)) {
			value = R.drawable.assets_eletronicos_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_eletronicos_on;
			}
		} else if ("SUP".equals(key)) {
			value = R.drawable.assets_supermercado_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_supermercado_on;
			}
		} else if ("TEL".equals(key)) {
			value = R.drawable.assets_telefonia_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_telefonia_on;
			}
		} else if ("VIA".equals(key)) {
			value = R.drawable.assets_viagens_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_viagens_on;
			}
		} else {
			value = R.drawable.assets_compras_off;
			if ("ON".equals(status)) {
				value = R.drawable.assets_compras_on;
			}
		}

		return value;
	}

	public void notifyAlterStatus() {
		// Enabled when this view holds a selection, when the model still carries earlier choices,
		// or when a clear awaits confirmation. filtroModel must exist, so updateView has to run
		// first.
		if (hasSelectedOptions() || filtroModel.hasSelectedOptions() || flagLimpar) {
			btnContinue.setEnabled(true);
		} else {
			btnContinue.setEnabled(false);
		}
	}

	public void limparFiltro() {
		// Only the visuals and the picker are reset here. The map keeps its entries until the
		// button rebuilds it under flagLimpar.
		linearValuePickerView.setSelectedPosition(-1);
		deselectedCells(containerLineZero, false);
		deselectedCells(containerLineOne, false);
		flagLimpar = true;
		notifyAlterStatus();
	}

	/**
	 * remove tudo primeiro depois se tiver volta
	 */
	final Boolean addModelCategories() {

		Boolean added = false;

		String[] categorias = new String[] { "VIA", "TEL", "CPR", "CAR", "ELE", "SUP" };

		// remove todas as categorias conhecidas do modelo
		for (int i = 0; i < categorias.length; i++) {
			filtroModel.removeCategory(categorias[i]);
		}

		// Returns true only when at least one selection was copied. HashMap order means the
		// categories reach the model in no fixed order.
		if (!categoriasSelecionas.isEmpty()) {
			Object[] keys = categoriasSelecionas.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				filtroModel.addCategory(keys[i].toString());
			}
			added = true;
		}

		return added;
	}

	/**
	 * With flagOld, a cell whose tag matches a selected id, ignoring case, is switched back to the
	 * on style. Without it, the cell stays off.
	 */
	private void ativaOld(View container, TextView textView, ImageView imageView, Boolean flagOld) {
		if (!categoriasSelecionas.isEmpty() && flagOld) {
			Object[] keys = categoriasSelecionas.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				if (keys[i].toString().equalsIgnoreCase((String) container.getTag())) {
					textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					textView.setTextColor(getResources().getColor(R.color.laranja));
					imageView.setImageResource(getDrawableId(container.getTag(), "ON"));
					imageView.setTag("ON");
				}
			}
		}

	}

	/**
	 * Turns every cell in the row off, then, with flagOld, restores the ones in
	 * categoriasSelecionas.
	 */
	private void deselectedCells(ViewGroup viewGrouFilho, Boolean flagOld) {
		int childCount = viewGrouFilho.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View container = viewGrouFilho.getChildAt(i);
			ImageView imageView = (ImageView) container.findViewById(R.id.cel_item_img_id);
			TextView textView = (TextView) container.findViewById(R.id.cel_item_description_id);

			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			textView.setTextColor(getResources().getColor(R.color.cinza));
			imageView.setImageResource(getDrawableId(container.getTag(), "OFF"));
			imageView.setTag("OFF");
			ativaOld(container, textView, imageView, flagOld);

		}
	}

	/**
	 * Counts only this view's own state; notifyAlterStatus checks the model's earlier choices
	 * separately.
	 */
	public boolean hasSelectedOptions() {
		return !categoriasSelecionas.isEmpty() || flagBalance;
	}

	// retorna true quando nenhuma renda foi selecionada
	final Boolean extractSlideSelection() {
		int selectedPosition = linearValuePickerView.getSelectedPosition();
		List<PecaJaValorRenda> pecaJaValorRendas = pecaJaFiltros.getListaRenda();
		// Position -1 means nothing is chosen. With three incomes, positions 0 to 2 are taken,
		// while 3 or -1 set the balance to null and the id to -1.
		boolean hasExtracted = selectedPosition > -1 && selectedPosition < pecaJaValorRendas.size();
		if (hasExtracted) {
			filtroModel.setBalance(pecaJaValorRendas.get(selectedPosition));
			filtroModel.setIdBalance(selectedPosition);
		} else {
			filtroModel.setBalance(null);
			filtroModel.setIdBalance(-1);
		}
		return !hasExtracted;
	}

	@Override
	public void OnClickAction() {

		flagLimpar = false;

		int selectedPosition = linearValuePickerView.getSelectedPosition();

		// A tap that leaves nothing selected while a balance was flagged is the only case that
		// clears the flag. Any other tap sets it, including a tap at position -1 when no flag was
		// set.
		if (flagBalance && selectedPosition == -1) {
			flagBalance = false;
		} else {
			flagBalance = true;
		}

		notifyAlterStatus();
	}

	public void updateView(PecaJaFiltros pecaJaFiltros, FiltroModel filtroCache) {

		// Cells and picker values are built once, from the first pecaJaFiltros. Later calls only
		// store the new one, which extractSlideSelection reads by position.
		this.pecaJaFiltros = pecaJaFiltros;

		// The map is rebuilt on each call from the cache passed in, not from earlier taps.
		categoriasSelecionas = new HashMap<String, Boolean>();
		if (!flagOnceClean) {
			flagOnceClean = true;
			filtroModel = new FiltroModel();
			// limparFiltro raises flagLimpar, which is dropped again so the initial reset does not
			// enable the button.
			limparFiltro();
			flagLimpar = false;
			buildBalance();
			buildContainer();
			notifyAlterStatus();
		}

		Map<String, Boolean> categories = filtroCache.getCategories();

		if (!categories.isEmpty()) {
			Object[] keys = categories.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				categoriasSelecionas.put(keys[i].toString(), true);
			}

			// All cells are turned off and then the matching ones on, so the rows show the cached
			// categories.
			deselectedCells(containerLineZero, true);
			deselectedCells(containerLineOne, true);
		}

		// The picker position is restored from this view's own model, not from filtroCache.
		if (filtroModel.getPecaJaValorRenda() == null) {
			linearValuePickerView.setSelectedPosition(-1);
		} else {
			linearValuePickerView.setSelectedPosition(filtroModel.getIdBalance());
		}

	}

	public void setOnFinishFilterListener(OnFinishExecutionListener onFinishExecutionListener) {
		this.onFinishExecutionListener = onFinishExecutionListener;
	}

}
