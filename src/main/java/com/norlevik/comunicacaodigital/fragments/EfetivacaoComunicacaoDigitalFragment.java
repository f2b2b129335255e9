/*
 * Shows the final step after a contract or cancel request. It formats the request time stored in
 * the session model and picks the status text for the mode. When some cards failed, it opens a
 * dialog listing them. The host must be ContratarCancelarComunicacaoDigitalActivity, which the
 * fragment uses to set the title and to leave the flow.
 */
package com.norlevik.comunicacaodigital.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.ContratarCancelarComunicacaoDigitalActivity;
import com.norlevik.comunicacaodigital.ultils.ComunicacaoDigitalSteps;
import com.norlevik.model.CardModel;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.DialogBuilder;
import com.norlevik.utils.TrackerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EfetivacaoComunicacaoDigitalFragment extends ComunicacaoDigitalBaseFragment implements View.OnClickListener {

    private ViewGroup viewGroup;

    private ContratarCancelarComunicacaoDigitalActivity mActivity;

    private TextView txtStatus;

    private TextView txtDataSolicitacao;

    private LinearLayout linearInicio;
    /**
     * Kept in a field so the OK listener can dismiss the dialog it belongs to.
     */
    Dialog dialog;

    private LinearLayout linearAvisoSms;

    @Override
    public ComunicacaoDigitalSteps back() {
        return ComunicacaoDigitalSteps.CONFIRMACAO;
    }

    @Override
    public ComunicacaoDigitalSteps next() {
        // Returns its own step, since no step follows this one.
        return ComunicacaoDigitalSteps.EFETIVACAO;
    }

    /**
     * Any exception, such as a missing or differently formatted request time, is logged and skips
     * the rest of the setup, including the click listener on the start row.
     */
    private void initalViews() {

        try {
            txtStatus = (TextView) viewGroup.findViewById(R.id.txtStatus);

            txtDataSolicitacao = (TextView) viewGroup.findViewById(R.id.txtDataSolicitacao);

            linearInicio = (LinearLayout) viewGroup.findViewById(R.id.linearInicio);

            linearAvisoSms = (LinearLayout) viewGroup.findViewById(R.id.linearAvisoSms);

            String dataRequisicao = callback.getSessionModel().getDataRequisicao();

            // The stored time must match yyyy-MM-dd'T'HH:mm:ss. It is shown as a dd/MM/yyyy date
            // and an HH:mm:ss. time, with the trailing period part of the pattern.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dataRequisicao);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String strDate = dateFormat.format(date);

            SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss.");
            String strHour = hourFormat.format(date);

            txtDataSolicitacao.setText(String.format(
                    getString(R.string.data_solicitacao_efetivacao),
                    strDate, strHour));

            // Contracting shows the SMS notice and the tariff text and registers a conversion;
            // cancelling shows only the deadline text.
            if (callback.isContratar()) {
                linearAvisoSms.setVisibility(View.VISIBLE);
                txtStatus.setText(getString(R.string.aviso_tarifa_efetivacao));

                TrackerUtil.registerConversion(getActivity(), R.string.adwords_aviso_sms_id, true);
            } else {
                txtStatus.setText(getString(R.string.prazo_solicitacao_efetivacao));
            }

            linearInicio.setOnClickListener(this);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void onClick(View v) {
        // The start row has the only listener set here. It triggers menu item 1 on the host and
        // then closes the activity.
        mActivity.actionClickMenuItem(1);
        mActivity.finish();
    }

    /**
     * Builds HTML with a header, one bold "- name" line per failed card and a footer, e.g. two
     * failures give two bold lines between them. Does nothing when the list is null or empty.
     */
    private void showErrors() {
        if (callback.getSessionModel().getCardsError() != null &&
                callback.getSessionModel().getCardsError().size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("<div>%s</div>", getResources().getString(R.string.falha_efetivacao_topo)));
            builder.append("<div>");

            for (CardModel card : callback.getSessionModel().getCardsError()) {
                builder.append("<b>- " + card.getNomeCartao() + "</b><br>");
            }

            builder.append("</div>")
                    .append(getResources().getString(R.string.falha_efetivacao_rodape));

            dialog = new DialogBuilder(getActivity())
                    .withTitle(R.string.contratacao_parcial)
                    .withMessage(Html.fromHtml(builder.toString()))
                    .withLaranjaTextButton(R.string.ok)
                    .withLaranjaListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .withCinzaTextButton(-1)
                    .build();

            dialog.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_comunicacao_digital_efetivacao, container, false);

        // Set before initalViews and the title call; a host of any other class throws
        // ClassCastException here.
        mActivity = (ContratarCancelarComunicacaoDigitalActivity) getActivity();

        initalViews();

        mActivity.getSupportActionBar().setTitle("efetivação");

        return viewGroup;

    }

    @Override
    public void onResume() {
        super.onResume();

        if (callback.isContratar()) {
            AdobeMobileUtils.trackStateAdobe("Aviso SMS > Efetivação Contratação", null);
        } else {
            AdobeMobileUtils.trackStateAdobe("Aviso SMS > Efetivação Cancelamento", null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the failure dialog appears over the finished screen.
        showErrors();
    }
}
