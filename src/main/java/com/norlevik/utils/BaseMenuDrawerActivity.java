/*
 * Base activity for the logged-in screens, providing the side drawer, the chat icons in the action
 * bar, the bottom tab bar and the drawer header with the user's greeting and profile picture. Menu
 * choices from the drawer and the tab bar go through actionClickMenuItem, which opens the chosen
 * screen and usually finishes this one. A profile picture goes from the camera or gallery to
 * performCrop, then onActivityResult, then SecurePreferences under a per-user key. The post
 * helpers send requests through Http. When a reply carries the G770 code, they open a
 * token-validation screen and block the calling thread on the static LOCK until onActivityResult
 * stores that screen's reply. Logout and a session check, throttled to once every three minutes,
 * run on background tasks and clear SingletonLogin and Cache.
 */
package com.norlevik.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.logging.AppLogger;
import com.daldadex.messenger.launcher.MessengerLauncher;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.AtendimentoActivity;
import com.norlevik.activity.ChatActivity;
import com.norlevik.activity.ConfirmacaoCompraActivity;
import com.norlevik.activity.ConsultaFaturaActivity;
import com.norlevik.activity.ConsultaLimiteAdicionalActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.MenuConfiguracoesActivity;
import com.norlevik.activity.MenuParcelamentoActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.ValidaTokenActivity;
import com.norlevik.activity.token.TokenFlow;
import com.norlevik.activity.token.TokenUtils;
import com.norlevik.cartaovirtual.CartaoVirtualActivity;
import com.norlevik.comunicacaodigital.ComunicacaoDigitalActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.desbloqueiodecartao.DesbloqueioDeCartaoActivity;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.facelift.erro.FaceliftErroActivity;
import com.norlevik.facelift.fatura.FaceliftFaturasActivity;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.features.MenuManager;
import com.norlevik.fragment.IncentivoItokenFragment;
import com.norlevik.menu.adapter.MenuAdapter;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.itoken.ValidaFluxoiTokenActivity;
import com.norlevik.model.ItemMenu;
import com.norlevik.programapontos.ProgramarDePontosActivity;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.tutorial.activity.TutorialCCActivity;
import com.norlevik.tutorial.activity.TutorialHCActivity;
import com.norlevik.tutorial.activity.TutorialICActivity;
import com.norlevik.views.RoundedImageView;
import com.norlevik.views.TabbarMenu;
import com.norlevik.views.TextIconView;
import com.norlevik.views.TabbarItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FinishedAwareActivity through the finished flag set in onDestroy, and
 * TokenFlowCallBack through erroConfigurarToken. Subclasses adjust behaviour through
 * activityNeedLogin, mainScreen, the chat-icon flag and getTabbarItem.
 */
public class BaseMenuDrawerActivity extends ActionBarActivity implements FinishedAwareActivity, TokenFlowCallBack {

	/**
	 * Gives anonymous listeners, such as the tutorial dialog buttons, the activity as a Context,
	 * because inside them this is the listener.
	 */
	final Context getActivityContext() {
		return this;
	}
	
	/**
	 * Folder name created under external storage by createTempDir; the camera writes its full-size
	 * output there.
	 */
	public static final String TEMP_PATH = ".temp";
	
	private static final String TAG = BaseMenuDrawerActivity.class.getSimpleName();
	private static final String IMAGE_FILE_TYPE = "image/*";
	/**
	 * Bundle key under which onSaveInstanceState stores state; onCreate reads it back.
	 */
	private static final String STATE = "state";

	/**
	 * Request code (TAKE_PHOTO or TAKE_GALLERY) of the last successful pick. onActivityResult sets
	 * it and saveBitmap reads it to decide whether a camera temp file needs deleting.
	 */
	protected int imageSource;
	/**
	 * Path of the image about to be cropped. dispatchTakePictureIntent sets it before the camera
	 * opens. dispatchChoicePictureIntent clears it so that performCrop resolves it from the picked
	 * content Uri.
	 */
	protected String contactPicPath;
	/**
	 * File Uri matching contactPicPath; performCrop passes it to the crop activity.
	 */
	protected Uri contactPicUri;

	/**
	 * Request codes for the picture flow. Any other code, including the 100 used by the token
	 * screens, reaches the LOCK branch of onActivityResult.
	 */
	public final int TAKE_PHOTO = 1;
	public final int TAKE_GALLERY = 2;
	public final int PIC_CROP = 3;

	protected DrawerLayout mDrawerLayout;

	protected ActionBarDrawerToggle mDrawerToggle;

	protected ListView listView;

	/**
	 * Assigned in createDrawerLayout; the profile dialog and the crop result in onActivityResult
	 * use it afterwards.
	 */
	RoundedImageView imgProfile;

	FrameLayout conteudoTela;

	private LinearLayout llSair;

	private FrameLayout llheader;

	/**
	 * Replaced with a new empty list on every onStart.
	 */
	public List<ItemMenu> lista_itens;

	public ArrayList<String> itens_title;

	/**
	 * Fetched in onStart before setVisibilityItemPOC uses it.
	 */
	protected SingletonMenu menuLateral;

	/**
	 * Refreshed in onResume; testaSessaoValida and getItemsFromMenu read the server menu entries
	 * from it.
	 */
	protected SingletonLogin sLogin;

	/**
	 * Filled by the menu scans. The home-page entry supplies action, id and op for the session
	 * check, and the "SAIR" entry supplies the _out values for the logout post.
	 */
	protected String action;
	/**
	 * Background task that runs testaSessaoValida, started at most once every three minutes by
	 * startTaskTestaSessao.
	 */
	private AsyncTask<Void, Void, Void> mTaskTestValidSession;
	private String id;
	private String op;
	private String action_out;
	private String id_out;
	private String op_out;
	private String url_out;
	private String url;
	
	/*
	 * Cartao Virtual
	 */
	public final String KEY_OPEN_CARTAO_VIRTUAL = "key_cartao_virtual_show";
	private final String TIMELINE_MENU_CACHE = "TimelineMenuCache";
	
	/**
	 * When true, verificarUsuarioLogado sends the user to login whenever SingletonLogin has no
	 * menu. It must already be false when onCreate runs for a screen that opens without a session.
	 */
	protected boolean activityNeedLogin = true;

	/**
	 * Static, so it is shared by every instance. Each createDrawerLayout replaces it, which means
	 * getMenuAdapter and getPostionAtual see the adapter of the drawer built most recently by any
	 * activity.
	 */
	static MenuAdapter sMenuAdapter;
	
	/**
	 * Restored from the saved Bundle in onCreate, so the prompt-done flag and the tutorial
	 * tracking flag survive recreation.
	 */
	BaseMenuDrawerActivity.BaseMenuDrawerState state;
	
	/**
	 * Runs the task at once if the token prompt is already done, or was not needed, for this
	 * activity state. Otherwise the task is kept until callRunnableAfterIncentivoIToken. Only one
	 * task is kept: a second call made before the prompt ends replaces the first.
	 */
	protected void callAfterIncentivoIToken(Runnable runnable) {
		if(state.incentivoITokenFinished) {
			runnable.run();
		} else {
			this.runnableAfterIncentivoIToken = runnable;			
		}
	}
	
	/**
	 * Sets the flag first so that later callAfterIncentivoIToken calls run immediately. The kept
	 * runnable stays in the field, so each further call here runs it again.
	 */
	final void callRunnableAfterIncentivoIToken() {
		state.incentivoITokenFinished = true;
		if(runnableAfterIncentivoIToken != null) {
			runnableAfterIncentivoIToken.run();
		}
	}
	private Runnable runnableAfterIncentivoIToken;

	
	
	private MenuItem chatOn;
	private MenuItem chatOff;

	/**
	 * When true, pressing back during a logged-in session asks to log out instead of leaving. The
	 * value is also passed to the error screens as showNavigationDrawerOnFailure.
	 */
	private boolean mainScreen = false;
	
	public boolean isMainScreen() {
		return mainScreen;
	}

	public void setMainScreen(final boolean mainScreen) {
		this.mainScreen = mainScreen;
	}

	/**
	 * Read only in onCreateOptionsMenu. onResume calls invalidateOptionsMenu, so a change made
	 * before a resume shows up then.
	 */
	private boolean mEnableChatIconOnActionBar = false;

	public boolean isEnableChatIconOnActionBar() {
		return mEnableChatIconOnActionBar;
	}

	public void setEnableChatIconOnActionBar(boolean enableChatIcon) {
		this.mEnableChatIconOnActionBar = enableChatIcon;
	}
  
	/**
	 * Set in onDestroy, so isFinished reports true only after the activity is destroyed.
	 */
	private boolean finished = false;
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	
	/**
	 * Called from onStart, so the drawer, its adapter and its listeners are rebuilt each time the
	 * screen becomes visible. Most of the header setup sits in one try. A missing view therefore
	 * skips the rest of the header, but the action bar and drawer toggle below are still
	 * configured.
	 */
	protected void createDrawerLayout() {
		try {
			setMenuAdapter(new MenuManager(getApplicationContext()).getAdapter());
			listView = (ListView) findViewById(R.id.left_drawer);
			if (listView != null) {
				listView.setAdapter(sMenuAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes the model's id, not the row index, so the drawer order does not
						// have to match the cases in actionClickMenuItem.
						actionClickMenuItem(sMenuAdapter.getModelAt(position).getId());
					}
				});
			}

			if (llheader != null)
				llheader.setVisibility(View.GONE);
			if (llSair != null)
				llSair.setVisibility(View.GONE);

			LinearLayout linearSair = (LinearLayout) findViewById(R.id.linearSair);

			// The logout row inside the header is shown only for additional-card logins whose
			// layout has children in that row. A layout without R.id.linearSair throws here and
			// ends the header setup.
			if (SingletonLogin.getInstance().isCartaoAdicional() && linearSair.getChildCount() > 0) {
				linearSair.setVisibility(View.VISIBLE);
				linearSair.setOnClickListener(onClickSair());
			}

			ImageView imgConfig = (ImageView) findViewById(R.id.imgConfig);
			if (imgConfig != null) {
				imgConfig.setVisibility(View.VISIBLE);
				imgConfig.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						abrirConfiguracoes();
					}

				});
			}
			
			// Records whether the token prompt was shown. If it was not, the deferred runnable is
			// released below; if it was, the prompt's install-later button releases it.
			boolean showDialog = false;
			// The prompt is considered only when isCredicard is false, the login is not an
			// additional card, and TokenUtils asks for it based on the menu.
			if(!ApplicationGeral.getInstance().isCredicard() && !SingletonLogin.getInstance().isCartaoAdicional()) 
			{
				if(TokenUtils.showUseTokenDialog(SingletonLogin.getInstance().getMenu())) 
				{
					String lastIncentivo = Utils.getLastUseTokenTimeEnter(getApplicationContext());
					if(StringUtils.isEmpty(lastIncentivo)) 
					{
						// Never shown before: the prompt appears only when the stored access
						// counter equals exactly 4. The date is then stored, so later entries
						// follow the two-month rule.
						if(Utils.getNumeroAcesso(getApplicationContext()) == 4) {
							showIncentivoToken();
							showDialog = true;
							Utils.setLastUseTokenTimeEnter(getApplicationContext());
						}
					} else 
					{
						//Verificar a data, mostrar a cada dois meses.
						DateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
						Date lastDate;
						try 
						{
							lastDate = format.parse(lastIncentivo);
							Calendar date = Calendar.getInstance();
							date.add(Calendar.MONTH, -2);
							// Worked case: if the prompt last appeared three months ago, today
							// minus two months is still after that date, so the prompt shows and
							// the date is reset. If it appeared one month ago, it does not show. A
							// stored date that fails to parse is logged and no prompt appears.
							if(date.getTime().after(lastDate)) 
							{
								Utils.setLastUseTokenTimeEnter(getApplicationContext());
								showIncentivoToken();
								showDialog = true;
							}
						} catch (ParseException e) 
						{
							AppLogger.error(TAG, e.getMessage(), e);
						}
					}
				}
			}
			
			// Without this release, work deferred through callAfterIncentivoIToken would never run
			// on entries where no prompt appears.
			if(!showDialog) 
			{
				callRunnableAfterIncentivoIToken();
			}
			
			// An empty static lastTime shows the welcome label; otherwise the last-access text is
			// shown.
			String lastTime = LoginActivity.lastTime;
			if (StringUtils.isEmpty(lastTime))
			{
				TextView txt = (TextView) findViewById(R.id.txtLabel);
				txt.setText(R.string.bem_vindo);
			} 
			else 
			{
				TextView txtUltimoAcesso = null;
				// Below 300 dpi a different TextView holds the last access, and the config icon
				// gets a 10 px top margin. If imgConfig is null, the cast throws and the outer
				// catch ends the header setup.
				if (Utils.getDensityDpi(getApplicationContext()) < 300) {
					txtUltimoAcesso = (TextView) findViewById(R.id.txtUltimoAcessoHdpi);

					// Recurso para ajustar o margin quando é o ultimo acesso não tem
					ViewGroup.MarginLayoutParams cellLayoutParams = (ViewGroup.MarginLayoutParams) imgConfig.getLayoutParams();
					cellLayoutParams.topMargin = 10;
					imgConfig.setLayoutParams(cellLayoutParams);
				} else {
					txtUltimoAcesso = (TextView) findViewById(R.id.txtUltimoAcesso);
				}

				if (txtUltimoAcesso != null) {
					txtUltimoAcesso.setVisibility(View.VISIBLE);
					txtUltimoAcesso.setText(lastTime);
				}
			}

			String nome = null;
			try {
				// The name comes from the menu's name list, is shortened by verifyNameLenght and
				// then camel-cased. Any failure leaves nome null, which becomes "", so the
				// greeting reads just "Olá, ".
				nome = Utils.verifyNameLenght(SingletonLogin.getInstance().getMenu().ILCP_ListaNomes);
				nome = StringUtils.toCamelCase(nome);
			} catch (Exception e) {
				AppLogger.error(TAG, e.getMessage(), e);
			}
			if (TextUtils.isEmpty(nome))
				nome = "";

			TextView txtNome = (TextView) findViewById(R.id.txtNome);
			if (txtNome != null)
				txtNome.setText("Olá, " + nome);

			imgProfile = (RoundedImageView) findViewById(R.id.imgProfile);
			// Shows the stored picture when one decodes; otherwise the layout's default image
			// stays.
			Bitmap imagemPerfil = getImageForUser(getApplicationContext());
			if (imagemPerfil != null) {
				imgProfile.setImageBitmap(imagemPerfil);
			}
			imgProfile.setOnClickListener(onClickImageProfile());
		} catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
		if (llSair != null)
			llSair.setOnClickListener(onClickSair());

		// Sits outside the try, so the action bar and drawer are configured even when the header
		// setup failed.
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null ) {
			configActionBar(getSupportActionBar());
			getSupportActionBar().setDisplayUseLogoEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
			// Closing the drawer does nothing extra; opening it hides the soft keyboard.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ico_512,
					R.string.drawer_open, R.string.drawer_close) {

				@Override
				public void onDrawerClosed(View drawerView) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					Utils.hideVirtualKeyboard(BaseMenuDrawerActivity.this);
				}
			};
			if (mDrawerToggle != null) {
				mDrawerLayout.setDrawerListener(mDrawerToggle);
			}
		}
	}

	protected void abrirConfiguracoes() {
		Intent it = new Intent(this, MenuConfiguracoesActivity.class);
		startActivity(it);
	}

	/**
	 * acao do menu sair
	 */
	final void actionSair() {
		AppLogger.debug("ACME", " Click sair ");
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "Menu_Sair", null).build());
		abrirDialogSair();
	}
	
	/**
	 * Overridable. createDrawerLayout calls it before enabling home-as-up.
	 */
	public void configActionBar(final ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
		actionBar.setLogo(R.drawable.ic_action_voltar);
	}
	
	/**
	 * Builds "<external storage>/.temp/" and creates it. The File is returned whether or not
	 * mkdirs succeeded.
	 */
	protected File createTempDir() {
		String path = String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath(), TEMP_PATH);
		File file = new File(path);
		file.mkdirs();
		return file;
	}

	/**
	 * Clearing the fields makes performCrop resolve the path from the returned content Uri. The
	 * result comes back under TAKE_GALLERY.
	 */
	public void dispatchChoicePictureIntent() {
		contactPicPath = null;
		contactPicUri = null;
		Intent chooserOfGalleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		chooserOfGalleryIntent.setType(IMAGE_FILE_TYPE);
		startActivityForResult(Intent.createChooser(chooserOfGalleryIntent, "Selecionar imagem"), TAKE_GALLERY);
	}

	/**
	 * The camera writes the full image to a new temp png because EXTRA_OUTPUT is set. performCrop
	 * uses the stored path, and saveImageForUser deletes the file afterwards.
	 */
	public void dispatchTakePictureIntent() {
		contactPicPath = getTempFile("contact_picture", "png").getAbsolutePath();
		contactPicUri = Uri.fromFile(new File(contactPicPath));
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contactPicUri);
		startActivityForResult(takePictureIntent, TAKE_PHOTO);
	}
	
	/**
	 * TokenFlow callback. The alert it shows finishes this activity.
	 */
	@Override
	public void erroConfigurarToken() {
		String msg = getString(R.string.erro_ao_configurar_o_token_por_favor_tente_novamente_mais_tarde);
		Utils.showAlertaGenericoComFinish(this, msg);
	}

	/**
	 * Does nothing until onCreateOptionsMenu has created both items.
	 */
	protected void esconderBotoesChat() {
		if ((chatOff != null) && (chatOn != null)) {
			chatOff.setVisible(false);
			chatOn.setVisible(false);
		}
	}

	/**
	 * Unlike esconderBotoesChat, this and esconderChatOn need the items created first, since they
	 * do not check for null.
	 */
	protected void esconderChatOff() {
		chatOff.setVisible(false);
	}

	protected void esconderChatOn() {
		chatOn.setVisible(false);
	}

	/**
	 * Key under which the profile picture is stored. It is the CPF from LoginActivity.mclh when
	 * that is present. Otherwise it is a brand prefix followed by "adicional" or "titular" and the
	 * logged card's suffix from LoginActivity.getFinalCartaoLogado, so titular and additional
	 * cards keep separate pictures.
	 */
	protected String generateNameImage() {
		String nome = LoginActivity.mclh.getCPF();

		if (StringUtils.isEmpty(nome)) {
			String prefixoMarca = "";

			if (ApplicationGeral.getInstance().isNorlevik()) {
				prefixoMarca = "norlevik_";
			} else if (ApplicationGeral.getInstance().isHipercard()) {
				prefixoMarca = "hipercard__";
			} else {
				prefixoMarca = "credcard_";
			}

			if (SingletonLogin.getInstance().isCartaoAdicional()) {
				nome = prefixoMarca + "adicional" + LoginActivity.getFinalCartaoLogado();
			} else {
				nome = prefixoMarca + "titular" + LoginActivity.getFinalCartaoLogado();
			}
		}
		return nome;
	}

	/**
	 * Reads the stored string for this user's key and decodes it with Utils. Any exception is
	 * logged and null is returned, so callers must handle null.
	 */
	public Bitmap getImageForUser(Context context) {
		String image = null;
		Bitmap bimapImage = null;
		try {
			image = SecurePreferences.get(context, generateNameImage());
			bimapImage = Utils.decodeStrToBitmap(image);
		} catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
		return bimapImage;
	}

	public MenuAdapter getMenuAdapter() {
		return sMenuAdapter;
	}

	/**
	 * Returns the adapter's display mode, which actionClickMenuItem sets to the id of the selected
	 * menu item.
	 */
	public int getPostionAtual() {
		return sMenuAdapter.getDisplayMode();
	}

	/**
	 * First asks MediaStore for the DATA column; if there is no cursor, the Uri's own path is
	 * used. If no path is found and the Uri has an authority, the content is decoded and inserted
	 * into MediaStore, and the new Uri is resolved recursively. A FileNotFoundException from
	 * openInputStream reaches performCrop, which shows a toast.
	 */
	protected String getRealPathFromURI(Uri contentUri) throws FileNotFoundException {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		String result = null;
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				result = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		if (result == null && contentUri.getAuthority() != null) {
			InputStream in = getContentResolver().openInputStream(contentUri);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					AppLogger.error(TAG, e.getMessage(), e);
				}
			}
			result = getRealPathFromURI(writeToTempImageAndGetPathUri(bitmap));
		}

		return result;
	}

	/**
	 * Default tab; subclasses override it so the tab bar and the error screens point at their own
	 * tab.
	 */
	protected int getTabbarItem() {
		return 1;
	}

	/**
	 * Example: prefix contact_picture and extension png give
	 * ".../.temp/contact_picture_<millis>.png". The millisecond timestamp keeps names apart
	 * between calls.
	 */
	protected File getTempFile(final String prefix, final String extension) {
		File file = createTempDir();
		return new File(String.format("%s/%s_%s.%s", file.getAbsolutePath(), prefix, System.currentTimeMillis(), extension));
	}
	
	/**
	 * Only Norlevik can use native chat. A missing config, missing rules or missing toggle counts
	 * as enabled, and only a toggle of exactly "0" turns it off.
	 */
	public boolean habilitaChatNativo() {
		return ApplicationGeral.getInstance().isNorlevik()
			&& (AppConfig.getMobileAdm() == null 
			|| AppConfig.getMobileAdm().getRegrasFuncionalidades() == null
			|| AppConfig.getMobileAdm().getRegrasFuncionalidades().getToggleChatNativo() == null
			|| !AppConfig.getMobileAdm().getRegrasFuncionalidades().getToggleChatNativo().equals("0"));

	}

	public void hideProgress() {
		DialogUtis.hideProgress(this);
	}

	public void showProgress() {
		DialogUtis.showProgress(this);
	}

	/** Hides the loading and shows the screen's content. */
	public void showContent() {
		// Hides the progress dialog first. The subclass layout must contain R.id.content_frame,
		// otherwise findViewById returns null.
		hideProgress();
		findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
	}

	/** An invoice without entries: the entry list gives way to the no-data line. */
	public void showSemLancamentos() {
		// Only usable by layouts that contain both ids.
		findViewById(R.id.listaLancamentos).setVisibility(View.GONE);
		findViewById(R.id.linhaUnicaForCaseNoDataToShow).setVisibility(View.VISIBLE);
	}

	/**
	 * Any launch exception is logged. The alert appears only when the device is offline, so an
	 * online failure shows nothing to the user. The message resource is chosen by the brand
	 * checks.
	 */
	private void abrirChatNativo() {
		try {
			TrackerUtil.registerAction(getBaseContext(), "Ajuda > Acme Messenger");
			MessengerLauncher.launch(sLogin, this);
		} catch (Exception ex) {
			AppLogger.error(TAG, ex.getMessage(), ex);
			if (!Utils.isOnline(getApplicationContext())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(AppConfig.getBrandNameRes());
				builder.setMessage(ApplicationGeral.getInstance().isHipercard() ? R.string.conexao_indisponivel_hipercard : ApplicationGeral.getInstance().isNorlevik() ? R.string.conexao_indisponivel_norlevik :R.string.conexao_indisponivel_credicard);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
	
	/**
	 * Opens the web chat screen without finishing this one.
	 */
	private void abrirChatWebView() {
		final Intent it = new Intent(getApplicationContext(),ChatActivity.class);
		startActivity(it);
	}
	
	

	/**
	 * Despite its name, the parameter receives menu item ids from the drawer model or the tab bar.
	 * Id 6 is not highlighted here; showTutorialOrOpenCartaoVirtual sets that highlight only when
	 * it opens the card directly. This screen finishes afterwards except for ids 3, 6 and 10. Ids
	 * without a case, such as 11 or 15, still set the highlight and finish the screen.
	 */
	public void actionClickMenuItem(int position) {
		
		if(6 != position) {
			if (sMenuAdapter != null)
				sMenuAdapter.setDisplayMode(position);
		}

		boolean shouldFinishActivity = true;
		switch (position) {
		case 1:
			openMeuCartao();
			break;
		case 2:
			openConsultaLancamento();
			break;
		case 3:
			shouldFinishActivity = false; openCodigoPagamento();
			break;
		case 4:
			openConsultaLimiteAdicional();
			break;
		case 5:
			openFaturaDigital();
			break;
		case 6:
			shouldFinishActivity = showTutorialOrOpenCartaoVirtual();
			break;
		case 7:
			openAvisoSMS();
			break;
		case 8:
			openMenuParcelamento();
			break;
		case 9:
			openAtendimento();
			break;
		case 10:
			shouldFinishActivity = false; actionSair();
			break;
		case 13:
			openDesbloqueioDeCartao();
			break;
		case 12:
			openConfirmacaoCompra();
			break;
		case 14:
			abrirProgramaDePontos();
			break;
		case 16:
			this.startActivity(new Intent(getBaseContext(),
					FaceliftConfigurationActivity.class));
			break;

		default:
			break;
		}
		if (shouldFinishActivity) {
			finish();
		}

	}

	/**
	 * Builds an intent that relaunches this same activity class with a copy of its extras. The
	 * error screen uses it to retry the failed screen with its original arguments.
	 */
	private static Intent buildRetryIntent(Activity activity) {
		Intent retryIntent = new Intent(activity, activity.getClass());
		if ((activity.getIntent() != null) && (activity.getIntent().getExtras() != null)) {
			retryIntent.putExtras(activity.getIntent().getExtras());
		}
		return retryIntent;
	}

	/**
	 * Starts the error screen and finishes the caller, so the retry intent is the way back to the
	 * failed screen.
	 */
	public static void launchGenericErrorActivity(Activity activity,
			int actualTabbarItem, boolean showNavigationDrawerOnFailure) {
		activity.startActivity(FaceliftErroActivity.newGenericErrorIntent(
				activity, actualTabbarItem, buildRetryIntent(activity),
				showNavigationDrawerOnFailure));
		activity.finish();
	}

	/**
	 * Uses this screen's tab and its mainScreen flag.
	 */
	protected void launchGenericErrorActivity() {
		launchGenericErrorActivity(this, getTabbarItem(), mainScreen);
	}

	public static void launchNetworkErrorActivity(Activity activity,
			int actualTabbarItem, boolean showNavigationDrawerOnFailure) {
		activity.startActivity(FaceliftErroActivity.newNetworkErrorIntent(
				activity, actualTabbarItem, buildRetryIntent(activity),
				showNavigationDrawerOnFailure));
		activity.finish();
	}

	protected void launchNetworkErrorActivity() {
		launchNetworkErrorActivity(this, getTabbarItem(), mainScreen);
	}

	/**
	 * The two chat items are shown one at a time: chat-off is visible here and chat-on is hidden.
	 */
	private void mostrarChatOff() {
		if ((chatOff != null) && (chatOn != null)) {
			chatOff.setVisible(true);
			chatOn.setVisible(false);
		}
	}

	private void mostrarChatOn() {
		if ((chatOff != null) && (chatOn != null)) {
			chatOff.setVisible(false);
			chatOn.setVisible(true);
		}

	}

	/**
	 * Safe to call from any thread because it posts to the UI thread. The alert's OK button
	 * finishes the activity.
	 */
	public void mostrarDialogErro() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String mensagem;
				if (ApplicationGeral.getInstance().isHipercard()) {
					mensagem = getString(R.string.conexao_indisponivel_hipercard);
				} else if (ApplicationGeral.getInstance().isNorlevik()) {
					mensagem = getString(R.string.conexao_indisponivel_norlevik);
				} else {
					mensagem = getString(R.string.conexao_indisponivel_credicard);
				}
				showErrorAlert(mensagem);
			}
		});
	}

	private View.OnClickListener onClickConfirmarSair() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
	}

	/**
	 * Rebuilds the dialog on every tap. The fourth option, "Remover imagem", is added only while
	 * imgProfile has a drawable, so position 3 can arrive only when a picture is shown. Positions
	 * 0 and 1 both start the camera, and 2 opens the gallery.
	 */
	private View.OnClickListener onClickImageProfile() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseMenuDrawerActivity.this);
				builder.setTitle("Imagem de perfil");
				boolean hasImage = (imgProfile.getDrawable() != null) ? true : false;

				ArrayList<MenuItemModel> items = new ArrayList<MenuItemModel>();
				items.add(new MenuItemModel("Nova imagem"));
				items.add(new MenuItemModel("Câmera"));
				items.add(new MenuItemModel("Galeria de imagens"));
				if (hasImage) {
					items.add(new MenuItemModel("Remover imagem"));
				}
				int layoutResID = R.layout.menu_item;
				MenuItemAdapter adapter = new MenuItemAdapter(getApplicationContext(), items, layoutResID);

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						try {
							switch (position) {
							case 0:
								dispatchTakePictureIntent();
								break;
							case 1:
								dispatchTakePictureIntent();
								break;
							case 2:
								dispatchChoicePictureIntent();
								break;
							case 3:
								imgProfile.setImageResource(0);
								removeImageForUser(getApplicationContext());
								break;

							default:
								break;
							}
						} catch (Exception ex) {
							AppLogger.error(TAG, ex.getMessage(), ex);
						}
					}

				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		};
	}

	private View.OnClickListener onClickSair() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				abrirDialogSair();
			}
		};
	}

	/**
	 * Follows the same pattern as the other open helpers: an analytics interaction with buttonName
	 * and clickButton 1, an EasyTracker event, then the screen.
	 */
	private void openAtendimento() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Atendimento");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_Atendimento", null).build());
		final Intent intent = new Intent(this, AtendimentoActivity.class);
		startActivity(intent);
	}

	final void openChatWithoutFinish() {
		final Intent it = new Intent(getApplicationContext(),ChatActivity.class);
		startActivity(it);
	}

	private void openConsultaLimiteAdicional() {
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_ConsultaDeLimites", null).build());
		final Intent intent = new Intent(this, ConsultaLimiteAdicionalActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Starts TokenFlow without downloading an APK. A setup failure comes back through
	 * erroConfigurarToken.
	 */
	private void openIToken() {
		MenuLinkHelper menuLinkHelper = SingletonLogin.getInstance().getMenu();
		boolean downloadApk = false;
		TokenFlow tokenFlow = new TokenFlow(this, menuLinkHelper, downloadApk);
		tokenFlow.execute();
	}

	/**
	 * Finishes itself; actionClickMenuItem then finishes the screen again for id 1.
	 */
	private void openMeuCartao() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Ínicio");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		Intent it = new Intent(getBaseContext(), TimeLineActivity.class);
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_MeuCartão", null).build());
		startActivity(it);
		finish();
	}

	/**
	 * Scans the whole menu. If several entries match, the last one wins. If none match, the fields
	 * keep their earlier values, which are null on a new instance.
	 */
	private void getItemsFromMenu() {
		for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) 
		{
			if (sLogin.getMenu().getMenus().get(i).getMod().equals(AppConfig.getHomePage())) {
				id = sLogin.getMenu().getMenus().get(i).getIds();
				op = sLogin.getMenu().getMenus().get(i).getOp();
				action = sLogin.getMenu().getMenus().get(i).getAction();
			}
			
			if (sLogin.getMenu().getMenus().get(i).getMod().equals("SAIR")) {
				id_out = sLogin.getMenu().getMenus().get(i).getIds();
				op_out = sLogin.getMenu().getMenus().get(i).getOp();
				action_out = sLogin.getMenu().getMenus().get(i).getAction();
			}
		}
	}

	/**
	 * Runs on SairThread's background thread. The logout post goes out without cache. Whether or
	 * not it fails, the session singleton and the Cache are cleared afterwards, so the local
	 * logout always happens.
	 */
	final void sair() {
		MensagemErro erro = null;
		try {
			
			getItemsFromMenu();
			url    = "https://203.0.113.14" + action;
			url_out = "https://ww70.acme.example/" + action_out;
			
			//Requisição sem cache
			Http.postIDOPNoCache(url_out, id_out, op_out, null, null);

		} catch (IOException io) {
			erro = new MensagemErro();
			erro.setErroMsg(io.getMessage());
			AppLogger.error(TAG, io.getMessage(), io);
		} catch (Exception ex) {
			erro = new MensagemErro();
			erro.setErroMsg(ex.getMessage());
			ErrorLogger.report("Erro ao sair da app", ex);
		}

		if (erro != null) {
			Utils.showAlertaGenerico(this, erro);
		}

		SingletonLogin.setInstanceNull();
		Cache.clearAll();
	}

	/**
	 * A null bitmap saves nothing. Otherwise the temp file is deleted only for camera pictures.
	 */
	private void saveBitmap(Bitmap bitmap) {
		boolean shouldDeletaTempImage = true;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 50, baos);
			// Retire o shouldDeletaTempImage, pois somente quando é tirado da camera, que temos arquivo temporario
			saveImageForUser(bitmap, (imageSource == TAKE_PHOTO ? shouldDeletaTempImage : !shouldDeletaTempImage));
		}
	}

	/**
	 * Wraps the current title in a ForegroundColorSpan covering its full length. Call it after
	 * setting the title, because a later setTitle with plain text replaces the span. If the bar or
	 * the title is null, nothing happens.
	 */
	public void setActionbarTextColor(ActionBar actionbar, int color) {
		if ((actionbar != null) && (actionbar.getTitle() != null)) {
			String actionbarTitle = actionbar.getTitle().toString();

			SpannableStringBuilder actionbarTitleSSB = new SpannableStringBuilder(actionbarTitle);
			ForegroundColorSpan textColor = new ForegroundColorSpan(color);
			actionbarTitleSSB.setSpan(textColor, 0, actionbarTitleSSB.length(), 0);

			actionbar.setTitle(actionbarTitleSSB);
		}
	}

	private static void setMenuAdapter(MenuAdapter menuAdapter) {
		BaseMenuDrawerActivity.sMenuAdapter = menuAdapter;
	}

	/**
	 * Runs on the background task from startTaskTestaSessao and is skipped when there is no
	 * session menu. It repeats the menu scan and asks Http whether the home-page session failed.
	 * On failure it clears the session on the UI thread and shows a dialog whose OK button goes to
	 * login. Exceptions are only logged, and the session stays.
	 */
	final void testaSessaoValida() {
		try {
			if(sLogin != null && sLogin.getMenu() != null ) {
				for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) 
				{
					if (sLogin.getMenu().getMenus().get(i).getMod().equals(AppConfig.getHomePage())) {
						id = sLogin.getMenu().getMenus().get(i).getIds();
						op = sLogin.getMenu().getMenus().get(i).getOp();
						action = sLogin.getMenu().getMenus().get(i).getAction();
					}
					
					if (sLogin.getMenu().getMenus().get(i).getMod().equals("SAIR")) {
						id_out = sLogin.getMenu().getMenus().get(i).getIds();
						op_out = sLogin.getMenu().getMenus().get(i).getOp();
						action_out = sLogin.getMenu().getMenus().get(i).getAction();
					}
				}
				url = "https://ww70.acme.example/" + action;
				url_out = "https://ww70.acme.example/" + action_out;
				if (Http.isSessionFailed(url, id, op)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SingletonLogin.setInstanceNull();
							Cache.clearAll();
	
							String strMsg = getString(R.string.reload_page);
	
							AlertDialog.Builder builder = new AlertDialog.Builder(BaseMenuDrawerActivity.this);
							builder.setTitle(AppConfig.getBrandNameRes());
							builder.setMessage(strMsg);
							builder.setCancelable(true);
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent it = LoginActivity.buildIntent(BaseMenuDrawerActivity.this);
									startActivity(it);
									finish();
								}
							});
	
							AlertDialog alert = builder.create();
							alert.show();
						}
					});
				}	
			}
		} catch (Exception ex) {
			AppLogger.error("ACME", "Erro ao testaSessaoValida", ex);
		}
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the class to the front instead
	 * of stacking a new one.
	 */
	public <T> void startMainActivity(Class<T> clazz) {
		startActivity(getMainActivityIntent(this, clazz));
	}

	public static <T> Intent getMainActivityIntent(Context context, Class<T> clazz) {
		Intent mainActivityIntent = new Intent(context, clazz);
		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		return mainActivityIntent;
	}

	/**
	 * The timer lives in ApplicationGeral, so it is shared across screens. It is stamped three
	 * minutes ahead right after the task starts. Example: a check started on resume at time t
	 * blocks further checks from any screen until t plus three minutes.
	 */
	private void startTaskTestaSessao() {
		if (ApplicationGeral.getInstance().getTaskTestValidSessionTimer() < Calendar.getInstance().getTimeInMillis()) {
			mTaskTestValidSession = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					testaSessaoValida();
					return null;
				}
			};
			mTaskTestValidSession.execute();
			
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MINUTE, 3);
			ApplicationGeral.getInstance().setTaskTestValidSessionTimer(calendar.getTimeInMillis());
		}
	}

	/**
	 * A statusDispositivo of "01" opens ValidaTokenActivity with a slide-in animation; any other
	 * value opens the iToken flow. Request code 100 falls into the LOCK branch of
	 * onActivityResult.
	 */
	public synchronized void startValidaTokenJSON(String json) {	
		
		Intent intent;
		if(SingletonLogin.getInstance().getMenu().statusDispositivo.equals("01")) {
			intent = new Intent(this.getApplicationContext(), ValidaTokenActivity.class);
		} else {
			intent = new Intent(this.getApplicationContext(), ValidaFluxoiTokenActivity.class);
		}
		
		intent.putExtra("json", json);
		startActivityForResult(intent, 100);
		
		if(SingletonLogin.getInstance().getMenu().statusDispositivo.equals("01")) {
			overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
		}
	}

	/**
	 * Same routing as startValidaTokenJSON, but the reply is passed under the "xml" extra.
	 */
	public synchronized void startValidaTokenXML(String response) {	
		Intent intent;
		if(SingletonLogin.getInstance().getMenu().statusDispositivo.equals("01")) {
			intent = new Intent(this.getApplicationContext(), ValidaTokenActivity.class);
		} else {
			intent = new Intent(this.getApplicationContext(), ValidaFluxoiTokenActivity.class);
		}
		
		
		intent.putExtra("xml", response);
		startActivityForResult(intent, 100);
		
		if(SingletonLogin.getInstance().getMenu().statusDispositivo.equals("01")) {
			overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
		}
	}

	/**
	 * A null path, as after a gallery pick, throws inside the try and is only logged. The boolean
	 * result of delete is not checked.
	 */
	private void deleteTempImage(String tempFile) {
		try {
			File tempImage = new File(tempFile);
			tempImage.delete();
		} catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * With return-data, crop apps may send a small bitmap in the "data" extra and no Uri; when a
	 * Uri is present, the image is loaded from it. A null intent throws, and the caller logs it.
	 */
	private Bitmap getBitmapFromIntent(Intent data) throws IOException {
		Bitmap bitmap;
		if (data.getData() == null) {
			Bundle extras = data.getExtras();
			bitmap = (Bitmap) extras.get("data");
		} else {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
		}
		return bitmap;
	}

	/**
	 * Has three branches. A successful camera or gallery result starts the crop. A crop result is
	 * decoded, saved and shown. Any other request code is treated as a token screen's reply.
	 * imageSource is set after performCrop, but performCrop only starts the crop activity, so
	 * imageSource is in place before PIC_CROP returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if (requestCode == TAKE_PHOTO || requestCode == TAKE_GALLERY) {
	    	if (resultCode == RESULT_OK) {
	    		performCrop(data);
	            imageSource = requestCode;
	        }    	
	    } else if (PIC_CROP == requestCode) {
	        // get the returned data
	        if (resultCode == RESULT_OK) {
	        	try {
	        		Bitmap bitmap = getBitmapFromIntent(data);
	        		saveBitmap(bitmap);
	        		imgProfile.setImageBitmap(bitmap);
				} catch (Exception e) {
					AppLogger.error(TAG, e.getMessage(), e);
				}
	        }
	    } else {
	    	synchronized (LOCK) {
				// Reset first, so a cancelled screen or one without "retorno" hands null to the
				// waiting post call, which then returns null instead of the server reply.
				logResponse = null;
				if (resultCode == RESULT_OK) {
					String json = data.getStringExtra("retorno");
					if (json != null) {
						logResponse = json;
					}
				}
				// Setting the condition and calling notifyAll under the monitor wakes the thread
				// waiting in validaTokenJSON or validaTokenXML.
				LOCK.setCondition(true);
				LOCK.notifyAll();
			}
		}
	}

	private static final String HANDLE_RESPONSE = "handleResponse";
	
	private String handleResponse(String response) {
		LOCK.setCondition(false);

		try {
			
			JSONObject json = new JSONObject(response);

			boolean valid = isValid(json);
			if(valid) {
				response = validaTokenJSON(response);
			}
			
		} catch (JSONException e) {
			// Não é JSON valido, proba verificar XML
			AppLogger.error(HANDLE_RESPONSE, "Exception when parsing json", e);			
			if(response.contains("G770")) {
				response = validaTokenXML(response);
			}
		}
		return response;
	}
	
	/**
	 * Static, so the condition is shared by every instance and token validations rely on a single
	 * process-wide flag.
	 */
	public static final BaseMenuDrawerActivity.Lock LOCK = new Lock();
	/**
	 * Per instance. onActivityResult writes it on the UI thread and the waiting thread reads it;
	 * both sides hold LOCK.
	 */
	private String logResponse;

	private static boolean isValid(JSONObject json) throws org.json.JSONException {
		
		boolean valid = false;

		if(!json.isNull("CAB_WEB")) 
		{
			JSONObject cabWeb = json.getJSONObject("CAB_WEB");
			if(!cabWeb.isNull("@CODT") && "G770".equals(cabWeb.getString("@CODT")) ) {
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * Must run off the UI thread: it blocks on LOCK until onActivityResult, which runs on the UI
	 * thread, sets the condition. An interrupt is logged and the original response is returned.
	 */
	private String validaTokenXML(String response) {
		
		try 
		{
			startValidaTokenXML(response);
			
			synchronized(LOCK) {
				while(!LOCK.conditionMet()) {
					LOCK.wait();
				}
				response = logResponse;
			}
		} catch (Exception e) 
		{
			AppLogger.error(HANDLE_RESPONSE, "Exception when waiting for condition", e);
		} 
		
		return response;
	}

	/**
	 * Same wait as validaTokenXML, for JSON replies. On an exception the original response is
	 * returned.
	 */
	private String validaTokenJSON(String response) {
		try 
		{
			startValidaTokenJSON(response);
			
			synchronized(LOCK) {
				while(!LOCK.conditionMet()) 
				{
					LOCK.wait();
				}
				response = logResponse;
			}
		} catch (Exception e) 
		{
			AppLogger.error(HANDLE_RESPONSE, "Exception when waiting for condition", e);
		} 
		
		return response;
	}
	
	/**
	 * Pauses the lifecycle collection that onResume starts, so both calls stay paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Config.pauseCollectingLifecycleData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces onCreateOptionsMenu to run again, so the chat icons reflect the current chat
		// state and flag on every resume.
		invalidateOptionsMenu();
		Config.collectLifecycleData(this);
		try {
			
			sLogin = SingletonLogin.getInstance();
			// Refreshes sLogin before the session check, because testaSessaoValida reads the menu
			// from it.
			startTaskTestaSessao();
		} catch (Exception e) {
			AppLogger.error("BaseMenuDrawer", "onResume EXCEPTION: " + e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}
	
	@Override
	public void onStop() {
		// Pairs with activityStart in onStart.
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Runs only for non-additional-card logins with the chat flag on. R.menu.action_bar must hold
	 * the chat-off item at index 0 and chat-on at index 1. Each item gets a custom action view
	 * carrying mOnClickChat, so taps reach abrirChat rather than onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (!SingletonLogin.getInstance().isCartaoAdicional()) {
			if (isEnableChatIconOnActionBar()) {
				getMenuInflater().inflate(R.menu.action_bar, menu);

				chatOff = menu.getItem(0);
				
				/*
				 * Define o mOnClickChat para o memnuItem através de um custom View
				 */
				TextIconView chatOffButton = (TextIconView) View.inflate(this, R.layout.facelift_nav_icon, null);
				chatOffButton.setText(getString(R.string.icon_ico_outline_sms_mensagem_chat));
				chatOffButton.setOnClickListener(mOnClickChat);
				chatOff.setActionView(chatOffButton);

				chatOn = menu.getItem(1);
				TextIconView chatOnButton = (TextIconView) View.inflate(this, R.layout.facelift_nav_icon, null);
				chatOnButton.setText(getString(R.string.icon_ico_full_sms_mensagem_chat));
				chatOnButton.setOnClickListener(mOnClickChat);
				chatOn.setActionView(chatOnButton);
			
				if (ApplicationGeral.getInstance().isChatAtivo()) {
					mostrarChatOn();
				} else {
					mostrarChatOff();
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shared by both chat icons; abrirChat picks the native or the web chat.
	 */
	private View.OnClickListener mOnClickChat = new View.OnClickListener() {
		public void onClick(View v) {
			abrirChat();
		}
	};
	
	/**
	 * Home hides the keyboard and is then offered to the drawer toggle, which opens or closes the
	 * drawer; otherwise super handles it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			Utils.hideVirtualKeyboard(this);	break;
        default:
            break;
		}
		return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
	}

	public void abrirChat() {
		if(habilitaChatNativo()){
			abrirChatNativo();
		} else {
			abrirChatWebView();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the per-instance flags, which onCreate restores.
		bundle.putSerializable(STATE, state);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLogger.info("ACME", "[Activity] " + getClass().getSimpleName());
		// A fresh state starts with both flags false: the prompt is not done and tracking has not
		// been sent.
		if(savedInstanceState == null) 
		{
			state = new BaseMenuDrawerActivity.BaseMenuDrawerState();
		} else 
		{
			state = (BaseMenuDrawerActivity.BaseMenuDrawerState) savedInstanceState.getSerializable(STATE);
		}
		// Runs after state is set. It may finish the activity at once, but onCreate still returns
		// normally.
		verificarUsuarioLogado();
	}



	/**
	 * On the main screen of a logged-in session, back opens the logout dialog and disables the
	 * home button until the dialog is cancelled.
	 */
	@Override
	public void onBackPressed() {
		if (Utils.isLogado(SingletonLogin.getInstance())) {
			final ActionBar actionBar = getSupportActionBar();
			if (isMainScreen()) {
				abrirDialogSair();
				if (actionBar != null) {
					actionBar.setHomeButtonEnabled(false);
				}
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Repeats the login check, so a screen that comes back to the foreground after the session
		// was cleared goes to login. The rest of onStart still runs after that finish.
		verificarUsuarioLogado();
		EasyTracker.getInstance(this).activityStart(this);
		llSair = (LinearLayout) findViewById(R.id.ll_sair);
		llheader = (FrameLayout) findViewById(R.id.llheader);
		lista_itens = new ArrayList<ItemMenu>();
		menuLateral = SingletonMenu.getInstance();
		try {
			setVisibilityItemPOC();
			createDrawerLayout();

		} catch (Exception e) {
			AppLogger.error("BaseMenuDrawer", "onStart EXCEPTION: " + e.getMessage(), e);
			if (!Utils.isOnline(getApplicationContext())) {
				launchNetworkErrorActivity();
			}
		}		
	}
	
	/**
	 * Redirects only when this screen requires login and SingletonLogin has no menu, then finishes
	 * so back does not return here.
	 */
	private void verificarUsuarioLogado() {
		if (activityNeedLogin && SingletonLogin.getInstance().getMenu() == null) {
			Intent intent = LoginActivity.buildIntent(this);
			startActivity(intent);
			overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
			finish();
		}
	}

	private void setVisibilityItemPOC(){
		// Caso o usuario não for um cartão adicional, Remove o item POC do menu
		if(ApplicationGeral.getInstance().isNorlevik() && !SingletonLogin.getInstance().isCartaoAdicional()){
			menuLateral.removerItemPOC();
		}
	}
	public void openAvisoSMS() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Aviso SMS");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_ComunicacaoDigital", null).build());
		startActivity(new Intent(this, ComunicacaoDigitalActivity.class));
	}
	
	
	public void openCodigoPagamento() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Pagamento de Fatura");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_PagamentodeFatura", null).build());
		startActivity(new Intent(this, FaceliftFaturasActivity.class));
	}

	/**
	 * A non-empty "referida_id" preference opens purchase confirmation tagged CONFIRMACAO_PUSH;
	 * otherwise it is tagged CONFIRMACAO_SMS.
	 */
	public void openConfirmacaoCompra() {
		String referidaId = PrefUtils.getString(getBaseContext(), "referida_id");
		if (referidaId != null && !referidaId.equals("")) {
			Intent intent = new Intent(getBaseContext(), ConfirmacaoCompraActivity.class);
			intent.putExtra("tagConfirmacao", "CONFIRMACAO_PUSH");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getApplicationContext(), ConfirmacaoCompraActivity.class);
			intent.putExtra("tagConfirmacao", "CONFIRMACAO_SMS");
			startActivity(intent);
		}
	}
	
	protected void openConsultaLancamento() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Faturas");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_ConsultaDeLançamentos", null).build());
		final Intent intent = new Intent(this, ConsultaFaturaActivity.class);
		startActivity(intent);
	}
	
	public void openDesbloqueioDeCartao() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Desbloqueio de Cartão");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_ComunicacaoDigital", null).build());
		startActivity(new Intent(this, DesbloqueioDeCartaoActivity.class));
	}
	
	public void openMenuParcelamento() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Parcelamento de Fatura");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row","Menu_ParcelamentoDaFatura", null).build());
		startActivity(new Intent(this, MenuParcelamentoActivity.class));
	}

	public void openFaturaDigital() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Fatura Digital");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_FaturaDigital", null).build());
		startActivity(new Intent(this, FaturaDigitalActivity.class));
	}
	
	/**
	 * Goes through actionClickMenuItem so the highlight is set and this screen stays open.
	 */
	public void openPagamentoFatura() {
		actionClickMenuItem(3);
	}
	
	public void abrirProgramaDePontos() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Programa de Pontos");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		EasyTracker.getInstance(getApplicationContext()).send(MapBuilder.createEvent("ui_action", "select_row", "Menu_ProgramaDePontos", null).build());
		startActivity(new Intent(this, ProgramarDePontosActivity.class));		
	}
	
	/**
	 * From Honeycomb on, the framework's action_bar_title id is used; before that, the app's own
	 * id. The title's parent must use LinearLayout params. Its width becomes the full screen
	 * width, so the centre gravity places it in the middle of the bar.
	 */
	protected void centerActionBarTitle() {
		int titleId = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		} else {
			titleId = R.id.action_bar_title;
		}
		
		if(titleId > 0) {
			TextView titleTextView = (TextView) findViewById(titleId);
			// Get the width of the screen
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Get the parameters of the view
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
			// Center horizontally and vertically
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			// Set the width of the LinearLayout
			params.width = metrics.widthPixels;
			titleTextView.setLayoutParams(params);
			// Finally set the gravity to the textView
			titleTextView.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Necessario para ser compartilhado entre threads
	 */
	protected static final class Lock  {
		private boolean condition;
		
		private Lock(){
			this.condition = false;
		}
		
		
		public void setCondition(boolean value) {
			condition = value;
		}
		
		public boolean conditionMet() {
			return condition == true;
		}
	}
	
	protected void abrirTutorial() {
		// The tutorial activity is chosen by the brand checks.
		if(ApplicationGeral.getInstance().isNorlevik()){
			startActivity(new Intent(this, TutorialICActivity.class));
		}else if(ApplicationGeral.getInstance().isHipercard()){
			startActivity(new Intent(this, TutorialHCActivity.class));
		}else {
			startActivity(new Intent(this, TutorialCCActivity.class));
		}
	}
	
	/**
	 * With no drawer or no logged-in session the screen finishes, but the parent intent is still
	 * returned to the caller.
	 */
	@Override
	public Intent getSupportParentActivityIntent() {
		if(mDrawerLayout == null || !Utils.isLogado(SingletonLogin.getInstance())) {
			finish();
		}
		return super.getSupportParentActivityIntent();
	}
	
	/**
	 * A three-step slide dialog whose images depend on isHipercard. It cannot be cancelled, so the
	 * user has to choose a button. The install button dismisses and starts TokenFlow. The later
	 * button dismisses and releases the runnable deferred by callAfterIncentivoIToken.
	 */
	private void showIncentivoToken() {
		List<Fragment> steps = new ArrayList<Fragment>();
		steps.add(IncentivoItokenFragment.newInstance(ApplicationGeral.getInstance().isHipercard() ? R.drawable.incentivo_itoken_hipercard_1 : R.drawable.incentivo_itoken_1,
				R.string.incentivo_itoken_title_passo_1, R.string.incentivo_itoken_description_passo_1));
		steps.add(IncentivoItokenFragment.newInstance(ApplicationGeral.getInstance().isHipercard() ? R.drawable.incentivo_itoken_hipercard_2 : R.drawable.incentivo_itoken_2,
				R.string.incentivo_itoken_title_passo_2, R.string.incentivo_itoken_description_passo_2));
		steps.add(IncentivoItokenFragment.newInstance(ApplicationGeral.getInstance().isHipercard() ? R.drawable.incentivo_itoken_hipercard_3 : R.drawable.incentivo_itoken_3,
				R.string.incentivo_itoken_title_passo_3, R.string.incentivo_itoken_description_passo_3));
		
		FragmentDialog incentivoItokenDialog = FragmentDialog.createSlideDialog(steps);
		incentivoItokenDialog.setCancelable(false);
		incentivoItokenDialog.withLaranjaButton(R.string.incentivo_itoken_instalar, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AdobeMobileUtils.trackStateAdobe("Incentivo > Token > Instalar", null);
				dialog.dismiss();//Fechar o dialog
				openIToken();//abrir Itoken
			}
		}).withLinkButton(R.string.incentivo_itoken_instalar_depois, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AdobeMobileUtils.trackStateAdobe("Incentivo > Token > Instalar depois", null);
				dialog.dismiss();
				callRunnableAfterIncentivoIToken();
			}
		}).show(getSupportFragmentManager(), "IncentivoITokenDialog");
	}
	
	/**
	 * The main button moves through the pages. On the last page, index 2, it dismisses the dialog
	 * and opens the virtual card if requested. The later button stores "0" under
	 * KEY_OPEN_CARTAO_VIRTUAL. The slide listener relabels the main button on the last page. The
	 * tutorial view is tracked once per activity state, and the flag survives rotation through
	 * state.
	 */
	public void showTutorialCartaoVirtual(final boolean shouldOpenCartaoVirtual) {
		List<Fragment> steps = new ArrayList<Fragment>();
		steps.add(IncentivoItokenFragment.newInstance(R.drawable.img_step1_cartao_virtual,
				R.string.tutorial_cartao_virtual_titulo_step_1, R.string.tutorial_cartao_virtual_descricao_step_1));
		steps.add(IncentivoItokenFragment.newInstance(R.drawable.img_step2_cartao_virtual,
				R.string.tutorial_cartao_virtual_titulo_step_2, R.string.tutorial_cartao_virtual_descricao_step_2));
		steps.add(IncentivoItokenFragment.newInstance(R.drawable.img_step3_cartao_virtual,
				R.string.tutorial_cartao_virtual_titulo_step_3, R.string.tutorial_cartao_virtual_descricao_step_3));

		final FragmentDialog incentivoItokenDialog = FragmentDialog.createSlideDialog(steps);
		incentivoItokenDialog.setCancelable(false);
		incentivoItokenDialog.withLaranjaButton(R.string.proximo, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (incentivoItokenDialog.getCurrentItem() >= 2) {
					incentivoItokenDialog.dismiss();
					if(shouldOpenCartaoVirtual) {
						openCartaoVirtual();					
					}
				} else {
					incentivoItokenDialog.nextPage();
				}
			}
		}).withLinkButton(
				R.string.tutorial_cartao_virtual_ver_depois, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AdobeMobileUtils.trackStateAdobe("Incentivo > Incentivo_CV1 > Vem depois", null);
				SecurePreferences.set(getActivityContext(), KEY_OPEN_CARTAO_VIRTUAL, "0");
				dialog.dismiss();
				if(shouldOpenCartaoVirtual) {
					openCartaoVirtual();
				}
			}
		}).show(getSupportFragmentManager(),
				"IncentivoGerarCartaoVirtual");

		incentivoItokenDialog.setListenerPage(new FragmentDialog.SlideListener() {
			@Override
			public void onSlide(int position) {
				Button btnPrincipalDialog = (Button) incentivoItokenDialog.findViewById(R.id.dialog_incentivo_button_principal);
				if (position != 2) {
					btnPrincipalDialog.setText(R.string.proximo);
				} else {
					btnPrincipalDialog.setText(R.string.tutorial_cartao_virtual_obter_cartao_virtual);
				}
			}
		});
		if (!state.incentivoCV1Tracked) {
			state.incentivoCV1Tracked = true;
			AdobeMobileUtils.trackStateAdobe("Incentivo > Incentivo_CV1", null);
		}
	}
	
	/**
	 * Only a stored "1" opens the card directly. Null, or the "0" written by the tutorial's later
	 * button, shows the tutorial again. The result is always false, so actionClickMenuItem keeps
	 * this screen open.
	 */
	public boolean showTutorialOrOpenCartaoVirtual() {
		boolean shouldFinishActivity = false;
		String useCartaoVirtual = SecurePreferences.get(this, KEY_OPEN_CARTAO_VIRTUAL);
		if(useCartaoVirtual != null && useCartaoVirtual.equals("1")) {
			sMenuAdapter.setDisplayMode(6);
			openCartaoVirtual();
		} else {
			showTutorialCartaoVirtual(true);
		}
		return shouldFinishActivity;
	}
	
	public void openCartaoVirtual() {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("buttonName","Menu > Cartão Virutal");
		contextAdobe.put("clickButton",1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
		
		startActivity(new Intent(this, CartaoVirtualActivity.class));
	}
	
	
	/**
	 * OK finishes the activity. Because the alert is cancelable and has no cancel listener, back
	 * only closes the dialog.
	 */
	public void showErrorAlert(String msg) {
		AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this);
		dialogAlert.setTitle(AppConfig.getBrandNameRes());
		dialogAlert.setMessage(msg);
		dialogAlert.setCancelable(true);
		dialogAlert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				BaseMenuDrawerActivity.this.finish();
			}
		});
		final AlertDialog dialog = dialogAlert.create();
		dialog.show();
	}
	
	public void showContextMenu() {
	}
	
	/**
	 * Confirming runs SairThread, which logs out and opens login. Cancelling, or the negative
	 * button, re-enables the home button that onBackPressed may have disabled.
	 */
	public void abrirDialogSair() {
		Resources res = getResources();
		new AlertDialog.Builder(this)
				.setTitle(ApplicationGeral.getInstance().getProjectName())
				.setMessage(res.getString(R.string.sair_app))
				.setPositiveButton(R.string.sair_menu,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new SairThread(BaseMenuDrawerActivity.this).execute("");
							}
						})
				.setNegativeButton(R.string.cancelar_menu,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppLogger.info("ACME", "Click cancel");
								habilitarHomeButton();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								habilitarHomeButton();
							}
						}).show();
	}

	private void habilitarHomeButton() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
	}
	
	/**
	 * Tab clicks go to actionClickMenuItem, so tab item ids must match its cases.
	 */
	protected void configureMenuTabbar(int actualTabbarItem, TabbarMenu tabbar) {
		tabbar.setOnClickTabbarItem(mOnClickTabbarItem);
		tabbar.setItemSelected(actualTabbarItem);
		tabbar.setVisibility(View.VISIBLE);
	}
	
	private final TabbarItemClickListener mOnClickTabbarItem = new TabbarItemClickListener() {
		@Override
		public void onClickTabbarItem(final int itemMenu) {
			actionClickMenuItem(itemMenu);
		}
	};
	
	/**
	 * For gallery picks, the path is first resolved from the returned Uri. The crop starts only
	 * when a Uri exists and some activity handles the crop action; otherwise nothing follows and
	 * no result arrives. The crop asks for a 1:1 image of 256x256 returned as data, which
	 * getBitmapFromIntent reads from the extras.
	 */
	public void performCrop(final Intent data) {
		try {
			if(data != null && (contactPicPath == null || contactPicUri == null))
			{
				contactPicPath = getRealPathFromURI(data.getData());
				contactPicUri = Uri.fromFile(new File(contactPicPath));
			}
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setType(IMAGE_FILE_TYPE);
			List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);
			if (contactPicUri != null && !list.isEmpty()) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(contactPicUri, IMAGE_FILE_TYPE);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 256);
				intent.putExtra("outputY", 256);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PIC_CROP);
			}
		}
		catch (ActivityNotFoundException e) {
			AppLogger.error(TAG, e.getMessage(), e);
			if (contactPicUri != null) {
				startActivityForResult(new Intent(), PIC_CROP);
			} else {
				Toast t = Toast.makeText(this, "Whoops - Seu telefone não suporta ação de crop!", Toast.LENGTH_SHORT);
				t.show();
			}
		}
		catch (FileNotFoundException e) {
			// Raised when getRealPathFromURI cannot open the picked content; the user gets a
			// toast.
			AppLogger.error(TAG, e.getMessage(), e);
			Toast t = Toast.makeText(this, "Whoops - A imagem escolhida não pôde ser utilizada!", Toast.LENGTH_SHORT);
			t.show();
		}
		catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
	}
	
	//Inserts the bitmap into the media store and returns its Uri

	protected Uri writeToTempImageAndGetPathUri(final Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(CompressFormat.JPEG, 100, bytes);
		// Writes the bitmap into the device's MediaStore with the title "Title".
		// getRealPathFromURI then resolves the returned content Uri to a file path.
		String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
	

	
	/**
	 * Stores an empty string under the user's key instead of removing the entry.
	 */
	public void removeImageForUser(Context context) {
		try {
			String image = "";
			SecurePreferences.set(context, generateNameImage(), image);
		}
		catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Encodes with Utils and stores under generateNameImage. The camera temp file is deleted only
	 * when the flag is set. Failures are logged without notice to the user.
	 */
	public void saveImageForUser(Bitmap bitmap, boolean shouldDeletaTempImage) {
		try {
			String img = Utils.encodeBitmapToStr(bitmap);
			SecurePreferences.set(getApplicationContext(), generateNameImage(), img);

			if (shouldDeletaTempImage) {
				deleteTempImage(contactPicPath);
			}
		} catch (Exception e) {
			AppLogger.error(TAG, e.getMessage(), e);
		}
	}


	/**
	 * WebService com tratamento de validação de token
	 */
	public String postIDOPCached(String url, String idTransacao, String operacao, String cartaoId, String nomeTela) throws Exception {
		// Posts the request and runs the trimmed reply through handleResponse. When a token screen
		// opens, this call blocks until that screen returns, so call it from a background thread.
		return handleResponse(Http.postIDOPCached(url, idTransacao, operacao, cartaoId, nomeTela).trim());
	}
	
	
	/**
	 * WebService com tratamento de validação de token
	 */
	public String postIDOPCached(String url, String idTransacao, String operacao, String[] params) throws Exception {
		return handleResponse(Http.postIDOPCached(url, idTransacao, operacao, params).trim());
	}
	
	/**
	 * WebService com tratamento de validação de token
	 */
	public String postIDOPNoCache(final String url, final String idTransacao, final String operacao, String cartaoId, String nomeTela) throws Exception {
		return handleResponse(Http.postIDOPNoCache(url, idTransacao, operacao, cartaoId, nomeTela).trim());
	}
	
	/**
	 * WebService com tratamento de validação de token
	 */
	public String postIDOPNoCache(final String url, final String idTransacao, final String operacao, String[] params) throws Exception {
		return handleResponse(Http.postIDOPNoCache(url, idTransacao, operacao, params).trim());
	}
	
	/**
	 * Same token handling for a JSON body; unlike the form posts, it declares no checked
	 * exception.
	 */
	public String postJSONCached(String url, String jsonContent) {
		return handleResponse(Http.postJSONCached(url, jsonContent).trim());
	}
	
	public String postJSONNoCache(String url, String jsonContent) {
		return handleResponse(Http.postJSONNoCache(url, jsonContent).trim());
	}

	/**
	 * Logs out off the UI thread (sair() calls the network), then opens the login and closes the
	 * screen.
	 */
	public static class SairThread extends AsyncTask<String, Void, Void> {
		private final BaseMenuDrawerActivity activity;

		public SairThread(BaseMenuDrawerActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs the network logout off the UI thread.
			activity.sair();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs after sair whether or not the request failed, so login always opens and this
			// screen closes.
			activity.startActivity(LoginActivity.buildIntent(activity));
			activity.finish();
		}
	}

	/**
	 * Serializable so it can travel in the saved-state Bundle. Both fields default to false.
	 */
	protected static final class BaseMenuDrawerState implements Serializable{
		private static final long serialVersionUID = -7330939378789214843L;
		public boolean incentivoITokenFinished;
		public boolean incentivoCV1Tracked;
	}
}
