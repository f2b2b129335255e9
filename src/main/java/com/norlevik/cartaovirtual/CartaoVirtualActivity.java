/*
 * Hosts the virtual-card flow as fragments swapped in one container: card selection, card password
 * and the generated card, with a horizontal progress bar showing the step. onCreate sends
 * logged-out users to login and otherwise reads the service id, operation and action from the
 * login menu; onStart loads the cards unless already loaded. Tasks and small listener and runnable
 * classes in this package read and write its package-private fields (cardId, cardOperation,
 * postId, popup, limitDialog, errorView) directly, so those fields are the flow's shared state.
 * checkLimit and submitForm pick the next task from the type of the fragment on screen.
 */
package com.norlevik.cartaovirtual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.ui.CartaoGeradoFragment;
import com.norlevik.cartaovirtual.ui.SelecionarCartaoFragment;
import com.norlevik.cartaovirtual.ui.SenhaCartaoFragment;
import com.norlevik.model.Cartao;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.DialogBuilder;
import com.norlevik.utils.MenuCartoes;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.GenericErrorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartaoVirtualActivity extends BaseMenuDrawerActivity implements
		View.OnClickListener, ComunicacaoEntreFragments {
	static final String TAG = CartaoVirtualActivity.class.getSimpleName();
	/**
	 * Number of flow steps; carregarFragment turns a position into a share of the progress bar.
	 */
	private static float PROGRESS_STEPS = 3;

	static final Map<String, String> currencySymbols = new HashMap<String, String>();
	static {
		currencySymbols.put("R", "R$");
		currencySymbols.put("D", "US$");
		currencySymbols.put("E", "\u20ac");
		currencySymbols.put("L", "\u00a3");
	}

	SingletonLogin login;
	ImageButton backButton;
	private TextView titleView;
	Dialog limitDialog;
	private Fragment loadedFragment;    
    /**
     * currentFragment is what showFragment last committed and decides the branch in checkLimit,
     * submitForm and onBackPressed.
     */
    private Fragment currentFragment;
	String serviceId;
	String operation;
	String url;
    private String action;
	private String target;
	/**
	 * Filled by CardMenuLoadTask from the GERA CARTAO link and sent on its requests.
	 */
	String cardId;
	String cardOperation;
	String postId;
	private boolean fromWidget;
	List<Cartao> cards;
	List<MenuCartoes> menuCards;
	private Cartao selectedCard;
	PopupUtils popup;
	GenericErrorView errorView;

	
	@Override
	protected int getTabbarItem() {
		return 2;
	}

	private void showFragment(Fragment fragment) {
		// Returns without changing currentFragment when isFinished() is true.
		if(isFinished()) return;
	    
	    currentFragment = fragment;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.fragment_container, fragment);
		// commitAllowingStateLoss lets the swap go through even after state was saved, as when a
		// background task finishes late; such a swap can be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	final void showAlert(String title, String msg, String btn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton(btn, new CancelDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Accepts slash-separated day/month/year or the eight-digit compact form. If parsing fails,
	 * the parts not yet set stay 0 and are still passed on. The result is "dia " plus the part
	 * before the first slash of what Utils.calcularMelhorDataDeCompra returns.
	 */
	final String calculateBestPurchaseDate(String melhordata) {
		int day = 0;
		int month = 0;
		int year = 0;

		try {
			if (melhordata.contains("/")) {
				day = Integer.parseInt(melhordata.split("/")[0]);
				month = Integer.parseInt(melhordata.split("/")[1]);
				year = Integer.parseInt(melhordata.split("/")[2]);
			} else {
				// Compact form: ddMMyyyy
				day = Integer.parseInt(melhordata.substring(0, 2));
				month = Integer.parseInt(melhordata.substring(2, 4));
				year = Integer.parseInt(melhordata.substring(4, 8));
			}
		} catch (Exception e) {
			Log.e(TAG, "calcularMelhorData EXCEPTION: " + e.getMessage(), e);
		}
		return "dia "
				+ Utils.calcularMelhorDataDeCompra(day, month, year).split("/")[0];
	}

    final String cleanImageUrl(String url) {
        // Backslashes become slashes first, so a path written with backslashes also loses its
        // /imagens/ segment.
        return url.replace("\\", "/").replace("/imagens/", "");
    }
    
    final void showWarning(String msg) {
        showAlert(getString(R.string.atencao), msg, getString(R.string.ok));
    }
    
	/**
	 * Only the password step reloads the cards; on other steps this just hides the keyboard.
	 */
	public void submitForm() {
		Utils.hideVirtualKeyboard(this);
		if (currentFragment instanceof SenhaCartaoFragment) {
			(new LoadCardsTask(this)).execute(new String[] { "" });
		}
	}
	
    /**
     * The position indexes the list set by setCards, so that list must be set and the index in
     * range.
     */
    public void selectCardAt(int position) {
        setSelectedCard(getCards().get(position));
    }

    public void setSelectedCard(Cartao selected) {
        selectedCard = selected;
    }

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setMenuCards(List<MenuCartoes> menus) {
		this.menuCards = menus;
	}

	/**
	 * On the selection step, a limit above 25000 in digits loads the card menu at once; otherwise,
	 * unless confirmed is true, a dialog offers to continue or pick another card. On the password
	 * step it starts card generation instead.
	 */
	public void checkLimit(boolean confirmed) {
		if (currentFragment instanceof SelecionarCartaoFragment) {

			String limiteStr = getSelectedCard().getLimite();
			long limiteInt;
			// Every non-digit is stripped, cents included: "R$ 250,01" becomes 25001, which is
			// above 25000.
			String numerico = limiteStr.replaceAll("[^0-9]+", "");
			if (numerico.length() > 0) {
				limiteInt = Long.parseLong(numerico);
			} else {
				limiteInt = 0;
			}
			// A negative limit is treated as no limit available
			if(limiteStr.contains("-")){
				limiteInt = -100;
			}

			// An empty digit string is never above the threshold, so a limit with no digits always
			// takes the dialog path.
			boolean limitAcima = !TextUtils.isEmpty(numerico)
					&& limiteInt > 25000;

			if (limitAcima) {
				(new CardMenuLoadTask(this)).execute(new String[] { "" });
			} else {
				DialogBuilder dialogBuilder = new DialogBuilder(this);
				if (confirmed) {
					(new CardMenuLoadTask(this)).execute(new String[] { "" });
				} else {
					String limiteTratado;

					// A negative limit is displayed as zero instead of the raw text.
					if (limiteInt < 0) {
						limiteTratado = "R$ 0,00";
					} else {
						limiteTratado = limiteStr;
					}

					String message = String.format(
							getString(R.string.cv_sem_limite), limiteTratado);
					limitDialog = dialogBuilder
							.withoutTitle()
							.withMessage(message)
							.withoutCinzaTextButton()
							.withLaranjaTextButton(R.string.cv_continuar)
							.withLinkTextButton(R.string.cv_outro_cartao)
							.withLaranjaListener(new ContinueLimitListener(this))
							.withLinkListener(new CloseDialogListener(this))
							.build();
					// Not cancelable, so the user must pick one of the two buttons.
					limitDialog.setCancelable(false);
					limitDialog.show();
					TrackerUtil.registerPageVerifyingInstanceState(this, null,
							"cartaovirtual > limitezerado");
				}
			}
		} else if (currentFragment instanceof SenhaCartaoFragment) {
			new GenerateCardTask(this).execute(new String[] { "" });
		}
	}

	public void showErrorView() {
		runOnUiThread(new ShowErrorViewRunnable(this));
	}

	public void setCards(List<Cartao> cartoes) {
		this.cards = cartoes;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFromWidget(boolean fromWidget) {
		this.fromWidget = fromWidget;
	}

	public List<Cartao> getCards() {
		return cards;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Guards onStart and the error-view retry against starting another LoadCardsTask once cards
	 * are loaded.
	 */
	boolean loaded=false;
	@Override
	public void carregarFragment(int position, Fragment fragment) {
		ProgressBar progress = ((ProgressBar) findViewById(R.id.progress_horizontal_id));
		// Position 2 gives (int)(2 / 3 * 100) = 66; position 3 gives 100.
		int evolution = (int) (position / PROGRESS_STEPS * 100.0F);
		progress.setProgress(evolution);

		// Positions 1 and 3 hide the back button and every other position shows it; runOnUiThread
		// runs the change at once when already on the UI thread.
		if (position == 1 || position == 3) {
			runOnUiThread(new HideBackButtonRunnable(this));
		} else {
			runOnUiThread(new ShowBackButtonRunnable(this));
		}

		loadedFragment = fragment;
		showFragment(loadedFragment);
	}

	public Cartao getSelectedCard() {
		return selectedCard;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isFromWidget() {
		return fromWidget;
	}

	public String getTarget() {
		return target;
	}

	@Override
	public void onBackPressed() {
		// With no fragment yet, and on the selection and generated-card steps, back leaves the
		// activity; on any other step it calls submitForm instead.
		if (currentFragment == null) {
			super.onBackPressed();
			return;
		}
		if (currentFragment instanceof SelecionarCartaoFragment) {
			super.onBackPressed();
		} else if (currentFragment instanceof CartaoGeradoFragment) {
			super.onBackPressed();
		} else {
			submitForm();
		}

	}
	
	@Override
	public void onClick(View v) {
		submitForm();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);

		setContentView(R.layout.menulateral_activity);
		// The flow layout is inflated on its own and added to the drawer's content frame;
		// PopupUtils is given this view to show messages in.
		View view = inflater.inflate(R.layout.layout_cartao_virtual, null,
				false);
		popup = new PopupUtils(this, view);
		ViewGroup container = ((ViewGroup) findViewById(R.id.content_frame));

		View customView = inflater.inflate(R.layout.action_bar_template, null);
		getSupportActionBar().setCustomView(customView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setTitle("");
		container.addView(view);

		backButton = (ImageButton) findViewById(R.id.action_bar_voltar);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(getString(R.string.titulo_cartao_virtual));
		
		Log.i("ITAU", "[Activity] Cartão Virtual");


		// If getInstance throws, login stays null and the isLogado check below decides with that
		// null.
		try {
			login = SingletonLogin.getInstance();

		} catch (Exception e) {
			Log.e("SolicitaCartaoActivity",
					"onCreate EXCEPTION: " + e.getMessage());
		}

		setFromWidget(getIntent().getBooleanExtra("fromWidget", false));
		// Logged out or expired session: login opens for a result and the service fields below are
		// left unset.
		if (!Utils.isLogado(login) || ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada()) {
			final Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);

			startActivityForResult(intent, 0);

			overridePendingTransition(R.drawable.slide_from_top,
					R.drawable.style_no_animation);
		} else {
			int i = 0;
			// Each menu entry with module CARTAOVIRTUAL overwrites the previous one, so the last
			// match wins; with no match, action stays null.
			for (i = 0; i < login.getMenu().getMenus().size(); i++) {
				if (login.getMenu().getMenus().get(i).getMod()
						.equals("CARTAOVIRTUAL")) {
					setServiceId(login.getMenu().getMenus().get(i).getIds());
					setOperation(login.getMenu().getMenus().get(i).getOp());
					action = login.getMenu().getMenus().get(i).getAction();
				}
			}

			// The request URL is a fixed host followed by the action read from the menu.
			setUrl(new StringBuilder().append("https://").append("service")
					.append(".example/").append(action).toString());
		}
		
		errorView = (GenericErrorView) findViewById(R.id.generic_error);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setMainScreen(false);
		AdWordsUtils.reportWithConversionId(
				getApplicationContext(),
				TAG);
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs on each return to the foreground, so the loaded flag stops repeated loads.
		if (!this.loaded) {
			new LoadCardsTask(this).execute(new String[] { "" });
		}

	}

}
