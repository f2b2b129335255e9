package com.norlevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;

/**
 * The app's standard dialogs: one progress dialog at a time, alerts and confirmations.
 */
public class DialogUtis {

	/** Called when the user confirms an error dialog. */
	public interface OnClickDialog {
		void onPositive();
	}

	private static ProgressDialog progress;

	public static void showProgress(Activity activity) {
		showProgress(activity, 0);
	}

	/** Replaces any progress dialog still showing. A message of 0 shows none. */
	public static synchronized void showProgress(Activity activity, int mensagem) {
		hideProgress();
		progress = new ProgressDialog(activity);
		if (mensagem != 0) {
			progress.setMessage(activity.getString(mensagem));
		}
		progress.setCancelable(false);
		progress.show();
	}

	public static void hideProgress(Activity activity) {
		hideProgress();
	}

	public static synchronized void hideProgress() {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (RuntimeException e) {
				// the activity's window is already gone
			}
			progress = null;
		}
	}

	public static void alertDialog(Activity activity, int mensagem) {
		alertDialog(activity, mensagem, R.string.ok);
	}

	public static void alertDialog(Activity activity, int mensagem, int botao) {
		new AlertDialog.Builder(activity)
				.setTitle(AppConfig.getBrandNameRes())
				.setMessage(mensagem)
				.setPositiveButton(botao, null)
				.show();
	}

	/**
	 * An icon of -1, a null title or a null neutral text leave that part out. Each button runs its
	 * action, if any, and closes the dialog.
	 */
	public static void alertDialogConfirm(Activity activity, int icone, String titulo, String mensagem,
			String positivo, final Runnable acaoPositivo, String neutro, final Runnable acaoNeutro) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(mensagem).setCancelable(false);
		if (icone != -1) {
			builder.setIcon(icone);
		}
		if (titulo != null) {
			builder.setTitle(titulo);
		}
		builder.setPositiveButton(positivo, runOnClick(acaoPositivo));
		if (neutro != null) {
			builder.setNeutralButton(neutro, runOnClick(acaoNeutro));
		}
		builder.show();
	}

	private static DialogInterface.OnClickListener runOnClick(final Runnable acao) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (acao != null) {
					acao.run();
				}
			}
		};
	}

	public static void mostrarDialogErro(Activity activity, int mensagem) {
		mostrarDialogErro(activity, mensagem, R.string.ok, null);
	}

	public static void mostrarDialogErro(Activity activity, int mensagem, int botao, final OnClickDialog onClick) {
		new AlertDialog.Builder(activity)
				.setTitle(AppConfig.getBrandNameRes())
				.setMessage(mensagem)
				.setCancelable(false)
				.setPositiveButton(botao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClick != null) {
							onClick.onPositive();
						}
					}
				})
				.show();
	}
}
