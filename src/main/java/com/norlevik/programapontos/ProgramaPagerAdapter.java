/*
 * Each page is inflated in instantiateItem, added to the container and returned as its own key, so
 * isViewFromObject compares by identity and destroyItem removes the same view. A page shows
 * balances and the ring only when the card's points status is a success and a program is present;
 * otherwise the balances are hidden. A message is set on every page. FlagStore is keyed by
 * position and is shared with whoever builds the adapter.
 */
package com.norlevik.programapontos;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.CardModel;
import com.norlevik.programapontos.model.CardPointsInfo;
import com.norlevik.programapontos.model.RewardsProgram;
import com.norlevik.views.CircularProgressBar;

import java.util.List;

/**
 * One page per card: its points program and balances, with a ring of the share of the points
 * already available. The ring animates only the first time a page is shown; FlagStore remembers
 * those pages.
 */
class ProgramaPagerAdapter extends PagerAdapter {

	/**
	 * Duration passed to the ring the first time a position is shown; later showings pass 0.
	 */
	private static final int DURACAO_ANIMACAO = 2000;

	private final Context context;
	private final List<CardPointsInfo> programas;
	private final FlagStore flagStore;

	ProgramaPagerAdapter(Context context, List<CardPointsInfo> programas, FlagStore flagStore) {
		this.context = context;
		this.programas = programas;
		this.flagStore = flagStore;
	}

	@Override
	public int getCount() {
		return programas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CardModel card = programas.get(position).getCard();
		// A missing card gives an empty title; otherwise name and last digits joined by a space,
		// such as "Gold 1234". The same text labels the card on its page.
		return card == null ? "" : card.getNomeCartao() + " " + card.getFinalCard();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.row_programa_pontos, container, false);
		CardPointsInfo info = programas.get(position);
		RewardsProgram programa = info.getProgram();

		((TextView) view.findViewById(R.id.programa_pontos_txt_cartao_id)).setText(getPageTitle(position));
		TextView txtMensagem = (TextView) view.findViewById(R.id.programa_pontos_txt_mensagem_id);
		View saldos = view.findViewById(R.id.programa_pontos_saldos_id);

		// A card whose points could not be read shows only the message.
		boolean sucesso = info.getPointsStatus() != null && Boolean.TRUE.equals(info.getPointsStatus().getSuccess())
				&& programa != null;
		// A null success flag counts as false, so the page falls to the message-only branch.
		if (sucesso) {
			((TextView) view.findViewById(R.id.programa_pontos_txt_programa_id)).setText(programa.getProgramName());
			((TextView) view.findViewById(R.id.programa_pontos_txt_saldo_atual_id)).setText(
					context.getString(R.string.programa_pontos_saldo_atual, pontos(programa.getBalance())));
			((TextView) view.findViewById(R.id.programa_pontos_txt_saldo_liberar_id)).setText(
					context.getString(R.string.programa_pontos_saldo_liberar, pontos(programa.getBalanceToRelease())));
			((TextView) view.findViewById(R.id.programa_pontos_txt_saldo_expirar_id)).setText(
					context.getString(R.string.programa_pontos_saldo_expirar, pontos(programa.getBalanceToExpire()),
							programa.getExpireDate() == null ? "" : programa.getExpireDate()));
			animar((CircularProgressBar) view.findViewById(R.id.programa_pontos_circular_id), position,
					percentualDisponivel(programa));
		} else {
			// On failure only the balances block is hidden; the message below is still set.
			saldos.setVisibility(View.GONE);
		}
		// The program's message is shown on every page that has one, success or not; otherwise the
		// unavailable text is used.
		txtMensagem.setText(programa == null || programa.getMessage() == null
				? context.getString(R.string.programa_pontos_indisponivel) : programa.getMessage());

		// The view is added to the container and returned as the key that isViewFromObject and
		// destroyItem receive.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private static int pontos(Integer valor) {
		// A missing balance counts as zero in the texts and in the percentage.
		return valor == null ? 0 : valor;
	}

	/**
	 * Available points over available plus to-be-released points, 0 to 100.
	 */
	static int percentualDisponivel(RewardsProgram programa) {
		// Example: balance 300 and 100 to release give total 400 and 300 * 100 / 400 = 75. Integer
		// division truncates, so 1 and 2 give 33. A total of zero returns 0 before any division.
		int total = pontos(programa.getBalance()) + pontos(programa.getBalanceToRelease());
		return total <= 0 ? 0 : pontos(programa.getBalance()) * 100 / total;
	}

	private void animar(CircularProgressBar circularProgressBar, int position, int percentual) {
		// Every showing starts from reset, in both branches.
		circularProgressBar.reset();
		// A flagged position goes from the final value to itself with duration 0. Otherwise the
		// position is flagged before the animation starts, so a page rebuilt during the animation
		// also jumps to its value; flags follow positions, not cards.
		if (flagStore.isFlagged(position)) {
			circularProgressBar.animateProgressTo(percentual, percentual, 0, new NoopAnimationListener(this));
		} else {
			flagStore.setFlagged(position);
			circularProgressBar.animateProgressTo(0, percentual, DURACAO_ANIMACAO, new NoopAnimationListener(this));
		}
	}
}
