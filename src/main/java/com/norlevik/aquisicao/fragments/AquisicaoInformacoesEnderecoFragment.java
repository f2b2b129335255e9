/*
 * Handles the acquisition step where the user enters a postal address, by typing it, through a
 * postal-code lookup run by a text watcher, or from the device location. A Google API client built
 * in onCreateView caches the last known location when it connects. The location button runs
 * getLocation, which geocodes the cached location through FetchAddressIntentService, asks for live
 * updates, or prompts the user to enable GPS. Results return through setDataInComponent, which
 * fills the fields and rewrites the session address. flagLocation marks a pending lookup, and an
 * 8-second ForceFinishRequestRunnable cancels it if it is still set.
 */
package com.norlevik.aquisicao.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.AquisicaoActivity;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.EnderecoModel;
import com.norlevik.aquisicao.sync.FetchAddressIntentService;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.component.ClickObserver;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.SpinnerAnimationHint;
import com.norlevik.component.SpinnerOptions;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.textwatcher.CEPWatcher;
import com.norlevik.utils.textwatcher.FindAddressByCEPTextWatcher;

public class AquisicaoInformacoesEnderecoFragment extends
		AquisicaoBaseFragment implements ConnectionCallbacks,
		OnConnectionFailedListener, LocationListener, ClickObserver {

	private EditTextAnimationHint etCep, etLogradouro, etNumero, etComplemento,
			etBairro, etCidade;
	private SpinnerAnimationHint spUF;
	private Button btMinhaLocalizacao;
	private Button btContinuar;
	private ViewGroup viewGroup;
	CEPWatcher mascaraCep;
	/**
	 * Timeout in milliseconds for a location lookup, passed to postDelayed.
	 */
	private static final int _08_SEGUNDOS = 8000;
	GoogleApiClient mGoogleApiClient;
	Location mLastLocation;
	private AddressResultReceiver mResultReceiver;
	FindAddressByCEPTextWatcher findAddressByCEPTextWatcher;
	/**
	 * Set in onCreateView and used by the helper classes to show and hide progress and to start or
	 * stop the service.
	 */
	AquisicaoActivity mActivity;
	private LocationRequest mLocationRequest;
	/**
	 * Set when the user is sent to the location settings, so that onStart retries getLocation on
	 * return.
	 */
	boolean isOnGps = false;
	Intent intentServiceLocation = null;
	/**
	 * Set once a geocoding service request has started; the timeout reads it to choose between
	 * stopping the service and removing location updates.
	 */
	boolean flagLastLocation = false;
	/**
	 * True while a location lookup is pending; the result handlers clear it, and the timeout acts
	 * only while it is still true.
	 */
	boolean flagLocation = false;

	/**
	 * Shown when the GPS provider is off. The positive button opens the system location settings
	 * and sets isOnGps; the negative button only dismisses the dialog.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.ativar_gps))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.configurar),
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								isOnGps = true;
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton(getString(R.string.agora_nao), null);
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public AquisicaoSteps back() {
		if (callback.sessaoModel().isCliente()
				&& !callback.sessaoModel().dadosInvalidos())
			return AquisicaoSteps.PECAJA_DADOS_COMPLEMENTARES;
		return AquisicaoSteps.DADOS_PESSOAIS;
	}

	/**
	 * Strips every non-digit and inserts a hyphen after the fifth digit when more than five
	 * remain: "01310100" becomes "01310-100", "abc" becomes "", and null or empty input returns
	 * "".
	 */
	final String formatCep(String cep) {
		String formatedCep = "";
		if (!TextUtils.isEmpty(cep)) {
			formatedCep = cep.replaceAll("[^0-9]", "");
			if (formatedCep.length() > 5) {
				StringBuffer str = new StringBuffer(formatedCep);
				str.insert(5, '-');
				formatedCep = str.toString();
			}
		}
		// valida para não trazer caso o cep esteja vazio.
		return formatedCep;
	}

	final void getLocation() {
		flagLocation = true;
		// With a cached location, it geocodes that location directly and arms the timeout;
		// flagLastLocation tells the timeout to stop the service.
		if (mLastLocation != null) {

			DialogUtis.showProgress(mActivity, R.string.aguardeGPS);
			startIntentServiceConvertLocationToAddres();
			new Handler().postDelayed(new ForceFinishRequestRunnable(this),
					_08_SEGUNDOS);
			flagLastLocation = true;
		} else {

			DialogUtis.hideProgress(mActivity);

			// Cleared because the GPS-off branch arms no timeout; it is set again below when
			// updates are requested.
			flagLocation = false;

			if (!((LocationManager) getActivity().getSystemService(
					Context.LOCATION_SERVICE))
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			} else {
				flagLocation = true;
				DialogUtis.showProgress(mActivity, R.string.aguardeGPS);
				// onLocationChanged stores the first fix and calls getLocation again, which then
				// takes the cached-location branch.
				startListernerLocation();
				new Handler().postDelayed(new ForceFinishRequestRunnable(this),
						_08_SEGUNDOS);
			}
		}
	}

	/**
	 * Replaces the session address with a new, empty model and returns it, so any values held
	 * there before are dropped.
	 */
	final EnderecoModel getNovoEnderecoModel() {
		AquisicaoSessaoModel sessao = callback.sessaoModel();
		sessao.setEndereco(new EnderecoModel());
		EnderecoModel enderecos = sessao.getEndereco();
		return enderecos;
	}

	private void initalViews() {

		btMinhaLocalizacao = (Button) viewGroup
				.findViewById(R.id.btMinhaLocalizacao);
		btContinuar = (Button) viewGroup.findViewById(R.id.button_continuar_id);
		spUF = (SpinnerAnimationHint) viewGroup.findViewById(R.id.spUF);
		SpinnerOptions options = new SpinnerOptions();
		options.setItems(getResources().getStringArray(R.array.uf_array));
		spUF.showOptions(getActivity().getString(R.string.selecione), options);
		spUF.setClickObserver(this);
		etCep = (EditTextAnimationHint) viewGroup.findViewById(R.id.etCep);
		etLogradouro = (EditTextAnimationHint) viewGroup
				.findViewById(R.id.etLogradouro);
		etNumero = (EditTextAnimationHint) viewGroup.findViewById(R.id.etNumero);
		etComplemento = (EditTextAnimationHint) viewGroup
				.findViewById(R.id.etComplemento);
		etBairro = (EditTextAnimationHint) viewGroup.findViewById(R.id.etBairro);
		etCidade = (EditTextAnimationHint) viewGroup.findViewById(R.id.etCidade);
		// Mask watcher that formats the CEP field as five digits, a hyphen, then three digits.
		mascaraCep = new CEPWatcher("#####-###", etCep.editText);
		btContinuar.setEnabled(true);
		etComplemento.setRequired(false);

		btContinuar.setOnClickListener(new EnderecoContinuarClickListener(this));
		btMinhaLocalizacao.setOnClickListener(new UseGPSClickListener(this));
		etCep.editText.addTextChangedListener(mascaraCep);
		// The lookup watcher must exist before setDataInComponent runs, because that method
		// switches it off and on. It is attached to the field only after the initial fill, so
		// restoring the session address does not start a lookup.
		findAddressByCEPTextWatcher = new FindAddressByCEPTextWatcher(
				new ConsultarCEPServiceCallback(this));
		setDataInComponent(callback.sessaoModel().getEndereco());
		etCep.editText.addTextChangedListener(findAddressByCEPTextWatcher);
		spUF.requestFocus();
		etNumero.setEditorActionTarget(etComplemento);

	}

	/**
	 * Once an earlier field has taken focus (true), returns true and skips this field; otherwise
	 * tries to focus this field. The chain therefore focuses the first empty field.
	 */
	private boolean resolveFocus(boolean isFocusable,
			EditTextAnimationHint editTextAnimationHint) {
		return isFocusable == false ? verifyRequestFocus(editTextAnimationHint)
				: isFocusable;
	}

	/**
	 * Writes only non-empty model values, so fields the model leaves blank keep what the user
	 * typed. The lookup watcher is off during the writes so that setting the CEP does not start a
	 * new lookup, and the finally block turns it back on even if a write throws.
	 */
	final void setDataInComponent(EnderecoModel enderecoModel) {
		try {
			findAddressByCEPTextWatcher.off();
			if (enderecoModel != null) {
				String cep = enderecoModel.getCep();
				String logradouro = enderecoModel.getLogradouro();
				String complemento = enderecoModel.getComplemento();
				String bairro = enderecoModel.getBairro();
				String numero = enderecoModel.getNumero();
				String cidade = enderecoModel.getCidade();
				String uf = enderecoModel.getUf();
				if (!TextUtils.isEmpty(cep)) {
					etCep.setText(cep);
				}
				if (!TextUtils.isEmpty(logradouro)) {
					etLogradouro.setText(logradouro);
				}
				if (!TextUtils.isEmpty(complemento)) {
					etComplemento.setText(complemento);
				}

				if (!TextUtils.isEmpty(bairro)) {
					etBairro.setText(bairro);
				}
				if (!TextUtils.isEmpty(numero)) {
					etNumero.setText(numero);
				}
				if (!TextUtils.isEmpty(cidade)) {
					etCidade.setText(cidade);
				}
				if (!TextUtils.isEmpty(uf)) {
					spUF.setText(uf);
				}
				// Copies the merged field contents back into the session, so the session matches
				// the form and not just the incoming model.
				setDataInModel();
				boolean isFocusable = false;
				// Example: CEP filled and street empty gives focus to the street field; bairro,
				// numero and cidade are then skipped.
				isFocusable = verifyRequestFocus(etCep);
				isFocusable = resolveFocus(isFocusable, etLogradouro);
				isFocusable = resolveFocus(isFocusable, etBairro);
				isFocusable = resolveFocus(isFocusable, etNumero);
				isFocusable = resolveFocus(isFocusable, etCidade);

				if (!TextUtils.isEmpty(enderecoModel.getUf()))
					spUF.raiseHint();
			}
		} finally {
			findAddressByCEPTextWatcher.on();
		}
	}

	/**
	 * Takes a snapshot of every field into a fresh model and stores it as the session address.
	 */
	final void setDataInModel() {
		EnderecoModel enderecoModel = getNovoEnderecoModel();
		enderecoModel.setBairro(etBairro.getText());
		enderecoModel.setCep(etCep.getText());
		enderecoModel.setCidade(etCidade.getText());
		enderecoModel.setComplemento(etComplemento.getText());
		enderecoModel.setLogradouro(etLogradouro.getText());
		enderecoModel.setNumero(etNumero.getText());
		enderecoModel.setUf(spUF.getText());
		callback.sessaoModel().setEndereco(enderecoModel);
	}

	@Override
	public AquisicaoSteps next() {
		return AquisicaoSteps.DATA_VENCIMENTO;
	}

	@SuppressLint("InlinedApi")
	private void startListernerLocation() {
		// High-accuracy updates every second; the first fix removes the updates in
		// onLocationChanged.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(1000); // Update location every second

		// If the client is not connected, no updates are requested, and the 8-second timeout later
		// reports failure.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
		}
	}

	/**
	 * Builds the client only once but calls connect on every call; onConnectionFailed calls this
	 * again, so a failed connection is retried.
	 */
	protected synchronized void buildGoogleApiClient() {
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}
		mGoogleApiClient.connect();
	}

	@Override
	public void onClick(View v) {
		callback.hideKeyBoardFor();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Caches the last known location so a later button press can geocode it without waiting
		// for updates.
		verifyLocation();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		buildGoogleApiClient();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "onConnectionSuspended");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mActivity = (AquisicaoActivity) getActivity();
		viewGroup = (ViewGroup) inflater.inflate(
				R.layout.fragment_aquisicao_informacoes_endereco, container,
				false);

		initalViews();

		buildGoogleApiClient();

		return viewGroup;
	}

	@Override
	public void onDestroyView() {
		// Clearing the flag makes a timeout still pending a no-op once the view is gone.
		flagLocation = false;
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(
						mGoogleApiClient, this);
			}
			mGoogleApiClient.disconnect();
		}
		super.onDestroyView();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only one fix is used: updates are removed at once, then getLocation geocodes the stored
		// location.
		mLastLocation = location;
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);

		getLocation();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after returning from the location settings opened by buildAlertMessageNoGps.
		if (isOnGps) {
			isOnGps = false;
			getLocation();
		}
	}

	/**
	 * Sends the receiver and the location to the service as extras; the receiver's new Handler
	 * posts the result back on the calling thread.
	 */
	protected void startIntentServiceConvertLocationToAddres() {

		// Create an instance of AddressResultReceiver.
		mResultReceiver = new AddressResultReceiver(this, new Handler());

		intentServiceLocation = new Intent(mActivity,
				FetchAddressIntentService.class);
		// Pass the result receiver as an extra to the service.
		intentServiceLocation.putExtra(
				"com.google.android.gms.location.sample.locationaddress.RECEIVER",
				mResultReceiver);
		// Pass the location data as an extra to the service.
		intentServiceLocation.putExtra(
				"com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA",
				mLastLocation);

		// Start the service. If the service isn't already running, it is
		// instantiated and started (creating a
		// process for it if needed); if it is running then it remains running.
		// The service kills itself automatically once
		// all intents are processed.
		mActivity.startService(intentServiceLocation);
	}

	/**
	 * Checks the required text fields (complemento is excluded). Each empty field gets an error
	 * message and a field error, but only the first one gets focus and the keyboard. The UF
	 * spinner is checked on its own and hides the keyboard. When everything is filled, it saves
	 * the fields to the session and returns true.
	 */
	final boolean validarCamposSalvar() {

		Boolean camposValidos = true;
		for (EditTextAnimationHint editTextAnimationHint : new EditTextAnimationHint[] {
				etCep, etLogradouro, etNumero, etBairro, etCidade }) {
			if (editTextAnimationHint.getText().toString().isEmpty()) {
				callback.showErrorMessage(
						R.string.msg_dados_pessoais_invalidos,
						editTextAnimationHint.getHint());
				if (camposValidos) {
					camposValidos = false;
					editTextAnimationHint.requestFocus();
					mActivity.showKeyBoardFor();
				}
				editTextAnimationHint.setError(getString(R.string.campo_obrigatorio));
			}

		}
		Boolean validUf = true;
		if (spUF.getText().toString().isEmpty()) {
			callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos,
					spUF.getHint());
			if (validUf) {
				validUf = false;
				spUF.requestFocus();
				mActivity.hideKeyBoardFor();
			}
			spUF.setError(getString(R.string.campo_obrigatorio));
		}
		if (camposValidos && validUf) {
			setDataInModel();

			return true;
		}
		return false;

	}

	/**
	 * Queries only when nothing is cached; the result stays null if the provider has no fix yet.
	 */
	private void verifyLocation() {
		if (mLastLocation == null) {
			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
		}
	}

	/**
	 * Focuses the field and returns true only when the field is empty.
	 */
	private boolean verifyRequestFocus(
			EditTextAnimationHint editTextAnimationHint) {
		if (editTextAnimationHint.getText().isEmpty()) {
			editTextAnimationHint.requestFocus();
			return true;
		}
		return false;
	}

}
