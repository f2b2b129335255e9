/*
 * Builds one list row per CardModel, showing a brand image, the card name, a final-digits label
 * and a gradient picture clipped to a card-shaped mask. The two mask bitmaps are decoded once in
 * the constructor and reused by createGradientDrawable, which getView calls for every row. getView
 * inflates a fresh row each time and uses the small mask for every row except the last.
 */
package com.norlevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.CardModel;
import com.norlevik.utils.ApplicationGeral;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * The list is held by reference, so changes to it show on the next getCount or getView; a null
	 * list gives a count of zero.
	 */
	private final ArrayList<CardModel> cards;
	private final Bitmap smallMask, bigMask;

	public CardListAdapter(ArrayList<CardModel> arrList, Context context) {
		this.context = context;
		this.cards = arrList;
		this.inflater = LayoutInflater.from(context);
		this.smallMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_mask_small);
		this.bigMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_mask_big);
	}

	/**
	 * Produces a mask-sized bitmap: a color1-to-color2 linear gradient, rotated 30 degrees about
	 * the mask centre, fills the whole bitmap, then the mask is drawn with DST_IN so the gradient
	 * survives only where the mask is opaque.
	 */
	private Drawable createGradientDrawable(boolean isMenor, int color1, int color2) {
		Bitmap maskBitmap;

		if (isMenor) {
			maskBitmap = smallMask;

		} else {
			maskBitmap = bigMask;
		}

		Matrix matrix = new Matrix();
		matrix.setRotate(30, maskBitmap.getWidth() / 2, maskBitmap.getHeight() / 2);

		Paint paint = new Paint();
		// CLAMP extends the end colors past the gradient line, so corners reached by the rotation
		// take color1 or color2 instead of repeating the gradient.
		LinearGradient shader = new LinearGradient(0, 0, maskBitmap.getWidth(), 0, new int[] { color1, color2 },
				null, Shader.TileMode.CLAMP);

		shader.setLocalMatrix(matrix);
		paint.setShader(shader);

		Bitmap bitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		/*
		 * then, we draw the contents (shape) of the target
		 * bitmap, followed by the mask on the top
		 */
		// pattern, followed by mask
		canvas.drawRect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight(), paint);
		// and apply the mask
		canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);

		// restore the xfer mode to default
		maskPaint.setXfermode(null);

		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Accepts the full brand name or its one-letter code in any case; a null brand gives false
	 * because equalsIgnoreCase(null) returns false.
	 */
	private boolean isVisa(String bandeira) {
		return "visa".equalsIgnoreCase(bandeira) || "V".equalsIgnoreCase(bandeira);
	}

	private boolean isMastercard(String bandeira) {
		return "mastercard".equalsIgnoreCase(bandeira) || "M".equalsIgnoreCase(bandeira);
	}

	@Override
	public int getCount() {
		return this.cards != null ? this.cards.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return this.cards != null ? this.cards.get(postion) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		CardModel card = this.cards.get(postion);

		View listViewLayout = this.inflater.inflate(R.layout.row_card_select, parent,
				false);

		ImageView cardImage = (ImageView) listViewLayout.findViewById(R.id.ivBandeira);
		TextView cardName = (TextView) listViewLayout.findViewById(R.id.tv_cartao);
		ImageView ivDrawMask = (ImageView) listViewLayout.findViewById(R.id.iv_draw_mask);

		// When the application-wide isHipercard flag is set, no brand image is shown; otherwise
		// only Visa and Mastercard get an image and any other brand hides it.
		if (ApplicationGeral.getInstance().isHipercard()) {
			cardImage.setVisibility(View.GONE);
		} else {

			if (this.isVisa(card.getBandeiraCartao())) {
				cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bandeira_visa));
			} else if (this.isMastercard(card.getBandeiraCartao())){
				cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bandeira_master));
			} else {
				cardImage.setVisibility(View.GONE);
			}
		}

		// True for every row but the last: with 3 cards, positions 0 and 1 give 3 > 1 and 3 > 2,
		// the small mask, while position 2 gives 3 > 3, false, the big mask.
		boolean isMenor = this.getCount() > postion + 1;
		CardModel.GradienteCartaoModel gradiente = card.getGradienteCartao();
		int startColor;
		int endColor;

		// Cards without their own gradient fall back to the header start and end colors from
		// resources.
		if (gradiente != null) {
			startColor = gradiente.getStartColor();
			endColor = gradiente.getEndColor();
		} else {
			startColor = context.getResources().getColor(R.color.header_color_start);
			endColor = context.getResources().getColor(R.color.header_color_end);
		}

		ivDrawMask.setImageDrawable(this.createGradientDrawable(isMenor, startColor, endColor));
		cardName.setText(card.getNomeCartao());

		TextView tvCardLatest = (TextView) listViewLayout.findViewById(R.id.tvFinalCartao);
		// Without a stored final value the last four characters of the card number are shown, so
		// the number must then be non-null and at least four characters long; otherwise
		// getFinalCard is formatted into the header_cartao_final string.
		if (card.getFinalCard() == null) {
			tvCardLatest.setText(card.getNumeroCartao().substring(card.getNumeroCartao().length()-4));
		} else {
			tvCardLatest.setText(this.context.getString(R.string.header_cartao_final, card.getFinalCard()));
		}

		return listViewLayout;
	}
}
