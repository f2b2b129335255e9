/*
 * Shows the progress screen that sends the acquisition's formalization data, then walks through
 * two or four animated step rows before moving the host to the final step. When the view is
 * created, enviar serializes the session's formalization model with Gson, starts a 30-second
 * TimeOutDialog and calls AquisicaoSyncManager, which reports back through onPostExecute. A reply
 * that arrives while the timer runs is parsed, records whether the proposal was approved, and
 * starts the Handler-driven row sequence. A reply that arrives after the timeout only sets done,
 * so the next resend skips the network call. Cancelling from the timeout dialog brings back the
 * resend button and re-enables going back.
 */
package com.norlevik.aquisicao.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.AquisicaoActivity;
import com.norlevik.aquisicao.model.DadosFormalizacaoModel;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.utils.DialogBuilder;
import com.norlevik.utils.sync.ServicesCallBack;

import org.json.JSONObject;

public class AquisicaoAnaliseFragment extends AquisicaoBaseFragment implements
        ServicesCallBack {
    private TextView txtTitulo, txtDescricao;

    /**
     * Index of the next row startProgress will mark as sent; it is only ever incremented, so the
     * sequence ends once it reaches COUNT_INDEX_STEP.
     */
    int count = 0;
    /**
     * Number of rows in listSteps; onCreateView sets it to 4 for the Jumio flow or 2 otherwise,
     * before initalViews uses it to size the array.
     */
    int COUNT_INDEX_STEP = 2;
    /**
     * Created anew by each startProgress call; onDestroyView clears its pending posts so the row
     * sequence stops with the view.
     */
    Handler mHandler;

    /**
     * Pause after the last row is checked and before nextStep is called, shorter than the 2-second
     * gap between rows.
     */
    private final int MILLISECONDS = 1 * 1000;

    private TextView txtEnviandoDados;
    private TextView txtEnviandoDocumentos;
    private TextView txtEnviandoConfig;
    private TextView txtEnviandoFotos;

    private ProgressBar pbDados;
    private ProgressBar pbDocumentos;
    private ProgressBar pbConfig;
    private ProgressBar pbFotos;

    private ImageView imgCheckDocumentos;
    ImageView imgCheckDados;
    private ImageView imgCheckConfig;
    private ImageView imgCheckFotos;

    /**
     * Rows in display order: with 2 steps they are dados and config, with 4 steps documentos comes
     * before config and fotos after it.
     */
    StepModel[] listSteps;
    private TimeOutDialog timeOutDialog;
    private Button btnReenviar;
    private ViewGroup viewGroup;

    /**
     * Read by back(); it is false while a send is in progress.
     */
    private boolean backFunction;
    /**
     * Set once a reply was parsed without error, even a reply that came after the timeout; enviar
     * then replays the rows without sending again.
     */
    private boolean done;
    /**
     * Holds the mensagem of the last parsed reply; an empty value leaves the session's approval
     * flag untouched.
     */
    private String mRetornoFormalizacao = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog's buttons route back here: resend repeats enviar, and cancel restores the
        // idle screen.
        timeOutDialog = new TimeOutDialog();
        timeOutDialog.setOnTimeOutLister(new OnTimeOutListener() {
            @Override
            public void onReenviar() {
                enviar();
            }

            @Override
            public void onCancelar() {
                cancelar();
            }
        });

        // The first send starts as soon as the view exists, with no user action.
        enviar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the pending 30-second timeout so no dialog opens after the view is gone.
        timeOutDialog.cancel();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_aquisicao_analise,
                container, false);

        // verificando o fluxo de imagens
        AquisicaoActivity activity = (AquisicaoActivity) getActivity();
        // The Jumio flow also sends documents and photos, so their rows and separators are shown
        // and four steps are animated.
        if (activity.isFluxoJumio()) {
            COUNT_INDEX_STEP = 4;
            ((LinearLayout) viewGroup.findViewById(R.id.llDocumentos))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) viewGroup.findViewById(R.id.llFotos))
                    .setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.ViewDocumentos).setVisibility(
                    View.VISIBLE);
            viewGroup.findViewById(R.id.ViewFotos).setVisibility(View.VISIBLE);
        } else {
            COUNT_INDEX_STEP = 2;
            ((LinearLayout) viewGroup.findViewById(R.id.llDocumentos))
                    .setVisibility(View.GONE);
            ((LinearLayout) viewGroup.findViewById(R.id.llFotos))
                    .setVisibility(View.GONE);
            viewGroup.findViewById(R.id.ViewDocumentos).setVisibility(
                    View.GONE);
            viewGroup.findViewById(R.id.ViewFotos).setVisibility(View.GONE);
        }

        // Must run after COUNT_INDEX_STEP is set, because it picks the size and order of listSteps
        // from it.
        initalViews();
        return viewGroup;
    }

    private void initalViews() {
        txtTitulo = (TextView) viewGroup
                .findViewById(R.id.aquisicao_analise_txt_titulo);
        txtDescricao = (TextView) viewGroup
                .findViewById(R.id.aquisicao_analise_txt_descricao);

        txtEnviandoDados = (TextView) viewGroup
                .findViewById(R.id.txtEnviandoDados);
        txtEnviandoDocumentos = (TextView) viewGroup
                .findViewById(R.id.txtEnviandoDocumentos);
        txtEnviandoConfig = (TextView) viewGroup
                .findViewById(R.id.txtEnviandoConfiguracoes);
        txtEnviandoFotos = (TextView) viewGroup
                .findViewById(R.id.txtEnviandoFotos);

        pbDados = (ProgressBar) viewGroup.findViewById(R.id.pbDados);
        pbDocumentos = (ProgressBar) viewGroup.findViewById(R.id.pbDocumentos);
        pbConfig = (ProgressBar) viewGroup.findViewById(R.id.pbConfiguracoes);
        pbFotos = (ProgressBar) viewGroup.findViewById(R.id.pbFotos);

        imgCheckDados = (ImageView) viewGroup.findViewById(R.id.imgCheckDados);
        imgCheckDocumentos = (ImageView) viewGroup
                .findViewById(R.id.imgCheckDocumentos);
        imgCheckConfig = (ImageView) viewGroup
                .findViewById(R.id.imgCheckConfig);
        imgCheckFotos = (ImageView) viewGroup.findViewById(R.id.imgCheckFotos);

        StepModel stepDados = new StepModel(pbDados, imgCheckDados,
                txtEnviandoDados);
        StepModel stepDocumentos = new StepModel(pbDocumentos,
                imgCheckDocumentos, txtEnviandoDocumentos);
        StepModel stepConfig = new StepModel(pbConfig, imgCheckConfig,
                txtEnviandoConfig);
        StepModel stepFotos = new StepModel(pbFotos, imgCheckFotos,
                txtEnviandoFotos);

        // Any value other than 2 or 4 would leave listSteps null; onCreateView only ever sets
        // these two.
        if (COUNT_INDEX_STEP == 2) {
            listSteps = new StepModel[COUNT_INDEX_STEP];
            listSteps[0] = stepDados;
            listSteps[1] = stepConfig;
        } else if (COUNT_INDEX_STEP == 4) {
            listSteps = new StepModel[COUNT_INDEX_STEP];
            listSteps[0] = stepDados;
            listSteps[1] = stepDocumentos;
            listSteps[2] = stepConfig;
            listSteps[3] = stepFotos;
        }

        btnReenviar = (Button) viewGroup
                .findViewById(R.id.aquisicao_btn_reenviar);

        // The resend button is only made visible by cancelar, after the user dismissed a timeout.
        btnReenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enviar();
            }
        });
    }

    /**
     * Runs the row sequence on the main thread, one row every 2 seconds. Trace for 2 steps: at 2 s
     * row 0 is checked and row 1 set loading, at 4 s row 1 is checked, and at 5 s count equals 2
     * and the host moves to FINALIZAR. With 4 steps the rows finish at 2, 4, 6 and 8 s and the
     * move happens at 9 s.
     */
    private void startProgress() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (count < COUNT_INDEX_STEP) {
                    // Row 0 needs no preparation here because enviar already faded its progress
                    // bar in.
                    checkEnvio(listSteps[count]);
                    count++;

                    if (count < COUNT_INDEX_STEP) {
                        // Puts the next row into the state checkEnvio's transition expects, with a
                        // hidden check and a visible spinner; otherwise that transition would do
                        // nothing.
                        listSteps[count].imgCheck.setVisibility(View.INVISIBLE);
                        listSteps[count].pbLoading.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(this, 2 * 1000);
                    } else {
                        mHandler.postDelayed(this, MILLISECONDS);
                    }
                } else {
                    // Reached once count equals the step total; next() always returns FINALIZAR.
                    callback.nextStep(next());
                }
            }
        }, 2 * 1000);
    }

    /**
     * Marks a row as sent: the label turns black and the check fades in over the spinner,
     * receiving the confirmation icon when the fade-out ends. If the row is not in the loading
     * state, the transition does nothing and the icon is not set.
     */
    final void checkEnvio(final StepModel model) {
        int color = getResources().getColor(R.color.preto);
        model.txtStep.setTextColor(color);

        transition(model.imgCheck, model.pbLoading, new OnTransitionListener() {
            @Override
            public void onStart() {
                // nothing
            }

            @Override
            public void onEnd() {
                model.imgCheck.setImageResource(R.drawable.icomenu_confirmacao);
            }
        });
    }

    /**
     * Starts or repeats a send. It locks back navigation and fades the dados spinner in. It then
     * either replays the rows, if a reply was already parsed, or posts the serialized
     * formalization data with the 30-second timer running.
     */
    final void enviar() {
        btnReenviar.setVisibility(View.GONE);

        txtTitulo.setText(R.string.quasela);
        txtDescricao.setText(R.string.enviadosseusdados);

        // bloqueando o voltar
        enableBackFunction(false);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle("    " + getString(R.string.analise));

        transition(pbDados, imgCheckDados, new OnTransitionListener() {
            @Override
            public void onStart() {
                // nothing
            }

            @Override
            public void onEnd() {
                imgCheckDados.setImageResource(R.drawable.icomenu_confirmacao);
            }
        });

        // A reply received after a timeout has already set done, so a resend from the dialog goes
        // straight to the animation.
        if (done) {
            startProgress();
        } else {
            DadosFormalizacaoModel d = callback.sessaoModel()
                    .getDadosFormalizacaoModel();
            Gson gson = new Gson();
            String dados = gson.toJson(d);

            // Started before the request so that onPostExecute can tell from isRunning whether the
            // reply came in time.
            timeOutDialog.start();
            AquisicaoSyncManager.obterFormalizacao(this, callback.sessaoModel()
                    .getSolicitacaoSelecionada().getId_aquisicao(), dados);
        }
    }

    /**
     * Reached from the timeout dialog's cancel button; it returns the dados row to its idle icon
     * and lets the user go back or resend.
     */
    final void cancelar() {
        btnReenviar.setVisibility(View.VISIBLE);

        txtTitulo.setText(R.string.aquisicao_analise_titulo);
        txtDescricao.setText(R.string.aquisicao_analise_descricao);

        // desbloqueando o voltar
        enableBackFunction(true);
        transition(imgCheckDados, pbDados, new OnTransitionListener() {
            @Override
            public void onStart() {
                // onStart fires as the check begins to fade in, so the check shows the off icon
                // while it appears.
                imgCheckDados.setImageResource(R.drawable.aquisicaocheck_laranja_off);
            }

            @Override
            public void onEnd() {
                // nothing
            }
        });

    }

    /**
     * Stores the flag that back() reads and matches the action bar to it; with home hidden the
     * title is padded with four spaces, the same form enviar sets.
     */
    private void enableBackFunction(boolean enabled) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        backFunction = enabled;

        if (enabled) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.analise));
        } else {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle("    " + getString(R.string.analise));
        }
    }

    // ///////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////
    // //////////// Next & Back
    // ///////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////

    @Override
    public AquisicaoSteps back() {
        // NENHUM while a send is in progress, CONFIGURACOES once cancelar has re-enabled going
        // back.
        return backFunction ? AquisicaoSteps.CONFIGURACOES
                : AquisicaoSteps.NENHUM;
    }

    @Override
    public AquisicaoSteps next() {
        return AquisicaoSteps.FINALIZAR;
    }

    // ///////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////
    // //////////// Collbacks
    // ///////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////

    private void transition(final View viewIn, final View viewOut,
                            final OnTransitionListener listener) {
        // Cross-fades only when viewIn is hidden and viewOut is shown; in any other state nothing
        // runs and neither listener callback fires. Visibilities are switched only when each fade
        // ends.
        if (viewIn.getVisibility() == View.INVISIBLE
                && viewOut.getVisibility() == View.VISIBLE) {

            final Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            final Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            // The fade-out is fixed at 250 ms; the fade-in keeps the duration from its resource.
            out.setDuration(250);

            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewOut.setVisibility(View.INVISIBLE);

                    if (listener != null) {
                        // onEnd is tied to the end of the fade-out, so callers set the new icon
                        // once the old view is hidden.
                        listener.onEnd();
                    }
                }
            });

            in.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        // onStart is tied to the start of the fade-in, before viewIn becomes
                        // visible.
                        listener.onStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewIn.setVisibility(View.VISIBLE);
                }
            });

            viewIn.startAnimation(in);
            viewOut.startAnimation(out);
        }
    }

    @Override
    public void onPreExecute() {
    }

    /**
     * Handles the sync reply. Only a reply that arrives while the timer runs starts the rows, or
     * reopens the timeout dialog if it cannot be parsed. A late reply is parsed silently and only
     * sets done.
     */
    @Override
    public void onPostExecute(String result) {
        AppLogger.log("AQUISICAO-ANALISE", "onPostExecute : " + (result != null ? result : "nulo"));

        boolean normalFlow = false;

        // only a response received before the timeout continues the flow
        if (timeOutDialog.isRunning()) {
            normalFlow = true;
            timeOutDialog.cancel();
        }
        try {
            // Expects a JSON object holding a retorno_formalizacao object with a mensagem string;
            // a null result, a missing key or malformed text all end in the catch.
            JSONObject obj = new JSONObject(result);
            obj = obj.getJSONObject("retorno_formalizacao");

            mRetornoFormalizacao = obj.getString("mensagem");

            if (!TextUtils.isEmpty(mRetornoFormalizacao)) {
                // Approval is a case-insensitive match after trimming, so " Aprovado " counts; any
                // other non-empty message records a rejection.
                boolean aceitoProposta = mRetornoFormalizacao.trim().equalsIgnoreCase("aprovado") ? true : false;
                callback.sessaoModel().setAceitoProposta(aceitoProposta);
            }

            done = true;
            if (normalFlow) {
                startProgress();
            }

        } catch (Exception e) {
            // Some exceptions carry no message, so the class name is logged instead.
            AppLogger.logError(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());

            // A late reply that fails to parse shows nothing here, because the timeout has already
            // shown the dialog.
            if (normalFlow)
                timeOutDialog.show();
        }
    }

    interface OnTransitionListener {
        public void onStart();

        public void onEnd();
    }

    /**
     * Groups one row's spinner, check icon and label so that startProgress can drive any row the
     * same way.
     */
    class StepModel {
        public ProgressBar pbLoading;
        public ImageView imgCheck;
        public TextView txtStep;

        public StepModel(ProgressBar pbLoading, ImageView imgCheck, TextView txtStep) {
            this.pbLoading = pbLoading;
            this.imgCheck = imgCheck;
            this.txtStep = txtStep;
        }
    }

    interface OnTimeOutListener {
        public void onReenviar();

        public void onCancelar();
    }

    /**
     * A Handler bound to the thread that creates it, here the main thread in onViewCreated. It
     * opens the resend/cancel dialog if 30 seconds pass between start and cancel.
     */
    class TimeOutDialog extends Handler {
        private static final int MILLISENCONDS = 1 * 1000;
        private static final int _30_SECONDS = MILLISENCONDS * 30;

        OnTimeOutListener onTimeOutListener;
        private boolean running;
        /**
         * Also checked by the delayed runnable, in case that runnable runs after cancel.
         */
        boolean canceled;
        Dialog dialog;

        TimeOutDialog() {
            super();
        }

        /**
         * Called only by the delayed runnable; clearing running first makes a reply that arrives
         * afterwards take the late path in onPostExecute.
         */
        final void finish() {
            running = false;
            show();
        }

        public void cancel() {
            canceled = true;
            running = false;
            removeCallbacksAndMessages(null);
        }

        public boolean isRunning() {
            return running;
        }

        public void setOnTimeOutLister(OnTimeOutListener onTimeOutListener) {
            this.onTimeOutListener = onTimeOutListener;
        }

        /**
         * Builds a new non-cancelable dialog on each call; both buttons dismiss it before calling
         * the listener, so the user must pick resend or cancel.
         */
        public void show() {
            dialog = new DialogBuilder(getActivity()).withTitle(
                    R.string.aquisicao_analise_titulo_dialog).withMessage(
                    R.string.aquisicao_analise_mensagem_dialog).withLaranjaTextButton(
                    R.string.aquisicao_analise_reenviar).withLaranjaListener(
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            if (onTimeOutListener != null) {
                                onTimeOutListener.onReenviar();
                            }
                        }
                    })).withCinzaTextButton(R.string.aquisicao_analis_cancelar)
                    .withCinzaListener((new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            if (onTimeOutListener != null) {
                                onTimeOutListener.onCancelar();
                            }
                        }
                    })).build();

            dialog.setCancelable(false);
            dialog.show();
        }

        public void start() {
            // Resetting canceled lets a new start work after an earlier cancel.
            canceled = false;
            running = true;
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!canceled) {
                        finish();
                    }
                }
            }, _30_SECONDS);
        }
    }
}
