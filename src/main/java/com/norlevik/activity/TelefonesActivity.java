/*
 * Shows contact and support channels as an expandable list. Each group is a Telefone, and its
 * children are TelefonesFilhos rows with an icon, an optional number and an optional description.
 * onCreate reads the CENTRALTAREFAS menu entry from the login session, chooses the standalone or
 * the drawer layout, and fills listaDeItens and the group-to-children map through one of two
 * builders. It then hands both to AdapterListaTelefones. The adapter renders rows and handles
 * group clicks, opening the chat flow or a review dialog for two special groups, while the child
 * listener places a call for rows that carry a number.
 */
package com.norlevik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldadex.log.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.model.Telefone;
import com.norlevik.model.TelefonesFilhos;
import com.norlevik.rating.ReviewReminderDialog;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AjustaNome;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TelefonesActivity extends BaseMenuDrawerActivity {

	private SingletonLogin sLogin;
	private List<Telefone> listaDeItens;
	/**
	 * Group objects; each builder creates only those for its own variant, and the rest stay null.
	 */
	public Telefone norlevik, sacNorlevik,defNorlevik, ouvidoriaItau, chat,faleSobreApp;
	/**
	 * Passed to ReviewReminderDialog; nothing in this class changes it from true.
	 */
	boolean exibirDialogo = true;
	AdapterListaTelefones adapter;
	/**
	 * Ids and op of the first CENTRALTAREFAS menu entry, or null when the menu has none; both are
	 * forwarded to the review dialog.
	 */
	String centralTarefasId;
	String centralTarefasOp;
	private boolean openHome;

	/**
	 * Two-group variant: chat sits at index 0 and the feedback item at index 1, positions that
	 * onGroupClick relies on. Both get empty child lists, so no rows appear beneath them.
	 */
	private HashMap<Telefone, List<TelefonesFilhos>> criaTelaCredicard() {
		
		chat = new Telefone(AjustaNome.setAjustarNome(getString(R.string.chat_atendimento)), getString(R.string.chat_descricao));
		faleSobreApp = new Telefone(getString(R.string.falesobreoapp_credicard), getString(R.string.falesobreoapp_mensagem));
		listaDeItens.add(chat);
		listaDeItens.add(faleSobreApp);

		List<TelefonesFilhos> filhosLista3 = new ArrayList<TelefonesFilhos>();
		List<TelefonesFilhos> filhosLista4 = new ArrayList<TelefonesFilhos>();
		HashMap<Telefone, List<TelefonesFilhos>> colecaoTotal = new HashMap<Telefone, List<TelefonesFilhos>>();
		// The map is keyed by reading listaDeItens by index, so the adds above must come first,
		// and onCreate must already have created listaDeItens.
		colecaoTotal.put(listaDeItens.get(0), filhosLista3);
		colecaoTotal.put(listaDeItens.get(1), filhosLista4);
		return colecaoTotal;

	}

	/**
	 * Norlevik variant: four groups whose child lists are paired by index with listaDeItens, so
	 * the add order above and the put order below must match.
	 */
	private HashMap<Telefone, List<TelefonesFilhos>> criaTelaNorlevik() {
		
		norlevik = new Telefone(getString(AppConfig.getBrandNameRes()), getString(R.string.telefones_msg));
		sacNorlevik = new Telefone(getString(R.string.sac_norlevik), getString(R.string.telefones_msg9));
		defNorlevik = new Telefone(getString(R.string.def_norlevik),"");
		ouvidoriaItau = new Telefone(getString(R.string.ouvidoria_itau), getString(R.string.telefones_msg6));
		listaDeItens.add(norlevik);
		listaDeItens.add(sacNorlevik);
		listaDeItens.add(ouvidoriaItau);
		listaDeItens.add(defNorlevik);


		//A lista 3 é da ouvidoria.
		List<TelefonesFilhos> filhosLista1 = new ArrayList<TelefonesFilhos>();
		// Rows with a number can be dialled. Rows with a null number and the icon_relogio icon
		// only show text, and getChildView hides their right arrow.
		filhosLista1.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num1), getString(R.string.telefones_msg2)));
		filhosLista1.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num2), getString(R.string.telefones_msg3)));
		filhosLista1.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num6), getString(R.string.telefones_msg8)));
		filhosLista1.add(new TelefonesFilhos("icon_relogio", null, getString(R.string.telefones_msg4)));

		List<TelefonesFilhos> filhosLista2 = new ArrayList<TelefonesFilhos>();
		filhosLista2.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num3), null));
		filhosLista2.add(new TelefonesFilhos("icon_relogio", null, getString(R.string.telefones_msg5)));
		
		List<TelefonesFilhos> filhosLista3 = new ArrayList<TelefonesFilhos>();
		filhosLista3.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num5), null));
		filhosLista3.add(new TelefonesFilhos("icon_relogio", null, getString(R.string.telefones_msg7)));
		
		List<TelefonesFilhos> filhosLista4 = new ArrayList<TelefonesFilhos>();
		filhosLista4.add(new TelefonesFilhos("icon_atendimento", getString(R.string.num4), null));
		filhosLista4.add(new TelefonesFilhos("icon_relogio", null, getString(R.string.telefones_msg5)));

		HashMap<Telefone, List<TelefonesFilhos>> colecaoTotal = new HashMap<Telefone, List<TelefonesFilhos>>();
		colecaoTotal.put(listaDeItens.get(0), filhosLista1);
		colecaoTotal.put(listaDeItens.get(1), filhosLista2);
		colecaoTotal.put(listaDeItens.get(2), filhosLista3);
		colecaoTotal.put(listaDeItens.get(3), filhosLista4);
		return colecaoTotal;

	}

	/**
	 * Abre o login se a sessão expirou; senão abre o chat nativo ou a tela de chat.
	 */
	final void showChat()
	{	
		if(ApplicationGeral.serviceSessionHasExpired())
		{
			Intent it = new Intent(getApplicationContext(), LoginActivity.class);
			startActivityForResult(it, 0);
			overridePendingTransition(R.drawable.slide_from_top,	R.drawable.style_no_animation);
		}
		else
		{

			if(habilitaChatNativo())
				abrirChat();
			else
			{
				startActivity(new Intent(getApplicationContext(), ChatActivity.class));
				finish();
			}						
		}
	}

	/**
	 * Converte um valor em dips para pixels conforme a densidade da tela.
	 * */
	public int GetPixelFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	@Override
	public void configActionBar( ActionBar actionBar ) {
		// With openHome there is no drawer, so the bar shows a back icon; otherwise both the icon
		// and the logo show the menu icon.
		if ( openHome == true )
			actionBar.setIcon(R.drawable.ic_action_voltar);
		else{
			actionBar.setIcon(R.drawable.ic_action_menu);
			actionBar.setLogo(R.drawable.ic_action_menu);}
	}
	@Override
	public void onBackPressed() {
		// In the Norlevik app back always closes this screen, skipping the base class handling.
		if(ApplicationGeral.getInstance().isNorlevik())
			finish();
		else
			super.onBackPressed();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppLogger.info("APP", "[Activity] Atendimento - telefones");

		ActionBar bar	=	getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);

		// Requires an active session whose menu is loaded, since the loop below reads it directly.
		sLogin = SingletonLogin.getInstance();

		// Stops at the first entry whose mod is exactly CENTRALTAREFAS.
		for(int i=0;i<sLogin.getMenu().getMenus().size();i++){
			if(sLogin.getMenu().getMenus().get(i).getMod().equals("CENTRALTAREFAS"))
			{
				centralTarefasId = sLogin.getMenu().getMenus().get(i).getIds();
				centralTarefasOp = sLogin.getMenu().getMenus().get(i).getOp();
				break;
			}
		}  

		openHome = getIntent().getBooleanExtra("openHome", false);

		if(openHome)
		{
			// Standalone screen: the phone layout becomes the content view, while the else branch
			// nests it in the drawer's content_frame.
			setContentView(R.layout.telefones_activity);
			configActionBar( bar );
		}
		else
		{
			setContentView(R.layout.menulateral_activity);
			AppLogger.info("APP", "[Activity] Atendimento - telefones");
			//Adicionar o layout do xml para o content_frame.
			LayoutInflater inflater = LayoutInflater.from(this);
			View telefones =  inflater.inflate(R.layout.telefones_activity, null, false);
			//Adiciona a view no content_frame
			ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
			content.addView(telefones);
		}
		getSupportActionBar().setTitle(getString(R.string.atendimento));		
		
		ExpandableListView expListView = (ExpandableListView) findViewById(R.id.listaAtendimentoTelefones);
		// Created before the builders run, since both append to it and then read it by index.
		listaDeItens = new ArrayList<Telefone>();


		/*
		 * 
		 * Pega a largura da tela para posicionar o indicador de expansão.
		 * 
		 */
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int largura 				= displayMetrics.widthPixels;
		int altura 					= displayMetrics.heightPixels;
		// Places the expand indicator between 35 dp and 5 dp from the right edge. Example: at
		// width 1080 px and density 3.0, GetPixelFromDips(35) = (int)(105 + 0.5) = 105 and
		// GetPixelFromDips(5) = 15, giving bounds 975 to 1065. API 18 added the relative variant,
		// which follows layout direction.
		if(android.os.Build.VERSION.SDK_INT < 18){
			expListView.setIndicatorBounds(largura-GetPixelFromDips(35), largura-GetPixelFromDips(5));
		} else{
			expListView.setIndicatorBoundsRelative(largura-GetPixelFromDips(35), largura-GetPixelFromDips(5));
		}

		//Popular os itens conforme o aplicativo.
		HashMap<Telefone, List<TelefonesFilhos>> colecaoTotal;
		// The chosen builder fixes both the group order and whether groups 0 and 1 are the special
		// chat and feedback items.
		if (ApplicationGeral.getInstance().isCredicard())
		{
			colecaoTotal = criaTelaCredicard();
		}else
		{
			colecaoTotal = criaTelaNorlevik();
		}

		adapter = new AdapterListaTelefones(this, listaDeItens, colecaoTotal,TelefonesActivity.this);
		expListView.setAdapter(adapter);
		// The adapter also acts as the group click listener, so the special groups can act on a
		// click instead of expanding.
		expListView.setOnGroupClickListener(adapter);

		//A função para capturar o apertar nos filhos abaixo.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {				

				TelefonesFilhos filho = (TelefonesFilhos) adapter.getChild(groupPosition, childPosition);

				// Rows carrying a number start a call; ACTION_CALL dials at once and needs the
				// CALL_PHONE permission.
				if(filho.getCampoTelefone() != null){
					if(filho.getCampoTelefone() != ""){
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+filho.getCampoTelefone()));
						startActivity(callIntent);					
					}
				}					
				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});
	}

	/***
	 *ADAPTER
	 */
	class AdapterListaTelefones extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener{

		/**
		 * The same list and map the activity built: groups are read by position, and children by
		 * looking the group up in the map.
		 */
		private List<Telefone> list;
		private HashMap<Telefone,  List<TelefonesFilhos>> filhos;
		private Context context;
		private ReviewReminderDialog dialog;
		final TelefonesActivity activity;

		public AdapterListaTelefones(TelefonesActivity activity,List<Telefone> list, HashMap<Telefone, List<TelefonesFilhos>> filhos, Context context) {
			super();
			this.activity = activity;
			this.list = list;
			this.filhos = filhos;
			this.context = context;
		}

		public Object getChild(int grupoPosicao, int filhoPosicao) {
			// The group position picks the Telefone, and its mapped list gives the child; a group
			// missing from the map makes this lookup throw a NullPointerException.
			return filhos.get(list.get(grupoPosicao)).get(filhoPosicao);
		}

		public long getChildId(int grupoPosicao, int filhoPosicao) {
			return filhoPosicao;
		}

		public View getChildView(int grupoPosicao, int filhoPosicao, boolean ultimoFilho, View view, ViewGroup parent) {
			TelefonesFilhos filhosMemo = (TelefonesFilhos) getChild(grupoPosicao, filhoPosicao);
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; the view passed in is not reused.
			view = inflater.inflate(R.layout.telefones_listitem_child, null);

			ImageView campoIcone	=	(ImageView)view.findViewById(R.id.imagemIconeId);
			ImageView campoSeta		=	(ImageView)view.findViewById(R.id.setaDireita);
			ImageView campoLinha	=   (ImageView)view.findViewById(R.id.linha_branca);
			TextView campoTelefone	=	(TextView)view.findViewById(R.id.numeroDoTelefone);
			TextView campoDescricao	=	(TextView)view.findViewById(R.id.campoDescricao);

			// The last child drops its divider line.
			if(ultimoFilho){
				campoLinha.setVisibility(View.GONE);
			}				

			if(filhosMemo.getIcone() != null){
				if(filhosMemo.getIcone() != ""){
					// Icon names map to drawable resources by name; for example, icon_atendimento
					// becomes drawable/icon_atendimento, and getIdentifier turns that into a
					// resource id.
					String nameIcon	=	"drawable/"+filhosMemo.getIcone();
					int imageResource = context.getResources().getIdentifier(nameIcon, null, context.getPackageName());
					campoIcone.setImageResource(imageResource);
					campoIcone.setVisibility(View.VISIBLE);
				}
			}
			// The number and description views appear only when set, so a row can show either one
			// or both.
			if(filhosMemo.getCampoTelefone() != null){
				campoTelefone.setText(filhosMemo.getCampoTelefone());
				campoTelefone.setVisibility(View.VISIBLE);
			}
			if(filhosMemo.getCampoDescricao() != null){
				campoDescricao.setText(filhosMemo.getCampoDescricao());
				campoDescricao.setVisibility(View.VISIBLE);
			}

			// icon_relogio rows carry no number in the builders and hide the arrow; getIcone must
			// be non-null here, which every builder entry satisfies.
			if(filhosMemo.getIcone().equalsIgnoreCase("icon_relogio")){
				campoSeta.setVisibility(View.INVISIBLE);
			}

			return view;

		}

		public int getChildrenCount(int grupoPosicao) {
			return filhos.get(list.get(grupoPosicao)).size();
		}

		public Object getGroup(int grupoPosicao) {
			return list.get(grupoPosicao);
		}

		public int getGroupCount() {
			return list.size();
		}

		public long getGroupId(int grupoPosicao) {
			return grupoPosicao;
		}

		@SuppressLint("ResourceAsColor")
		public View getGroupView(int grupoPosicao, boolean isExpanded, View view, ViewGroup parent) {
			Telefone telefoneMemo = (Telefone) getGroup(grupoPosicao);
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.telefones_generico, null);

			TextView campoPrimeiroTexto	=	(TextView)view.findViewById(R.id.primeiroTexto);
			TextView campoSegundoTexto	=	(TextView)view.findViewById(R.id.segundoTexto);
			ImageView seta	=	(ImageView)view.findViewById(R.id.image_seta);

			campoPrimeiroTexto.setText(telefoneMemo.getPrimeiroTexto());
			campoSegundoTexto.setText(telefoneMemo.getSegundoTexto());

			// Chat and feedback rows are recognised by their title text, built with the same
			// AjustaNome call. They always show a right arrow because they act on a click instead
			// of expanding.
			if ( telefoneMemo.getPrimeiroTexto().equals(AjustaNome.setAjustarNome(activity.getString(R.string.chat_atendimento))) ){
				campoPrimeiroTexto.setTextAppearance(activity.getApplicationContext(), R.style.normalText);
				campoSegundoTexto.setTextAppearance(activity.getApplicationContext(), R.style.cinzaDescricao);
				String nameIcon	="seta_direita";
				int imageResource = activity.getResources().getIdentifier(nameIcon, "drawable", activity.getPackageName());
				seta.setImageResource(imageResource);

			} else if ( telefoneMemo.getPrimeiroTexto().equals(activity.getString(R.string.falesobreoapp_credicard)) ){
				campoPrimeiroTexto.setTextAppearance(activity.getApplicationContext(), R.style.normalText);
				campoSegundoTexto.setTextAppearance(activity.getApplicationContext(), R.style.cinzaDescricao);
				String nameIcon	="seta_direita";
				int imageResource = activity.getResources().getIdentifier(nameIcon, "drawable", activity.getPackageName());
				seta.setImageResource(imageResource);
			} 
			
			else if (isExpanded == true){
				campoPrimeiroTexto.setTextAppearance(activity.getApplicationContext(), R.style.boldText);
				campoSegundoTexto.setTextAppearance(activity.getApplicationContext(), R.style.telefonesDescricao);
				String nameIcon	="seta_cima";
				int imageResource = activity.getResources().getIdentifier(nameIcon, "drawable", activity.getPackageName());
				seta.setImageResource(imageResource);

			} else {
				campoPrimeiroTexto.setTextAppearance(activity.getApplicationContext(), R.style.normalText);
				campoSegundoTexto.setTextAppearance(activity.getApplicationContext(), R.style.cinzaDescricao);
				String nameIcon	="seta_baixo";
				int imageResource = activity.getResources().getIdentifier(nameIcon, "drawable", activity.getPackageName());
				seta.setImageResource(imageResource);

			}		

			return view;
		}

		/**
		 * Ids are plain positions, so they are not stable across data changes.
		 */
		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		/**
		 * Returning true consumes the click, so the list does not toggle the group; returning
		 * false lets it expand or collapse.
		 */
		public boolean onGroupClick(ExpandableListView gView, View view,int grupoPosicao, long id) 
		{			
			// Groups 0 and 1 consume the click only when their title matches chat or feedback;
			// otherwise they expand and collapse like the others.
			if(grupoPosicao == 0)
			{
				Telefone group = (Telefone)adapter.getGroup(grupoPosicao);

				//validação chat
				if(group != null && group.getPrimeiroTexto() !=null && !"".equals(group.getPrimeiroTexto()))
				{
					// Matching on the title keeps the four-group variant expanding normally, since
					// its group 0 is a phone group.
					if (group.getPrimeiroTexto().equals(AjustaNome.setAjustarNome(activity.getString(R.string.chat_atendimento)))) 
					{				
						showChat();		
						return true;
					}	
				}					

				return false;
			}			
			else if(grupoPosicao == 1)
			{
				Telefone group = (Telefone)adapter.getGroup(grupoPosicao);
								
				//validação de avaliar o app
							if(group != null && group.getPrimeiroTexto() !=null && !"".equals(group.getPrimeiroTexto()))
							{												
								if (group.getPrimeiroTexto().equals(activity.getString(R.string.falesobreoapp_credicard))) 
								{							
									// Marks the rate dialog as shown before displaying it, then
									// passes the CENTRALTAREFAS id and op captured in onCreate.
									PrefUtils.setRateDialogHasShowed(activity.getApplicationContext() , true);		
									dialog = new ReviewReminderDialog(activity , TelefonesActivity.class.getName() , exibirDialogo);
									
									dialog.setTexts(centralTarefasId, centralTarefasOp);
									dialog.show();																			
									return true;
								}	
							}					

							return false;
			}	
			else{
				return false;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports a conversion tagged with the class's simple name on each resume.
		AdWordsUtils.reportWithConversionId(getApplicationContext(), TelefonesActivity.class.getSimpleName());
	}

}
