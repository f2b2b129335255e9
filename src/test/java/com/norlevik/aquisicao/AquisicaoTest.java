/*
 * Robolectric tests of a card application, from the showcase to the result, run against the
 * AppStart stub server. On the showcase a test picks a card, taps "Peça já" and fills five fields.
 * Continuing opens AquisicaoActivity, whose steps follow one another as fragments in one
 * container: personal data, address, due date, optional services and the analysis, which ends on
 * AquisicaoFinalizarActivity. The helpers type, pick and tap fill and advance a step, and step
 * reads the fragment on screen. Failure paths point the "norlevik.middleware.url" system property
 * at a dead loopback URL and then restore the server's. holdTheAnswers keeps the server data's
 * lock so that answers come late.
 */
package com.norlevik.aquisicao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.ErrorLogoutActivity;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.fragments.AquisicaoDadosPessoaisFragment;
import com.norlevik.aquisicao.fragments.AquisicaoEscolherCartaoFragment;
import com.norlevik.aquisicao.fragments.AquisicaoInformacoesEnderecoFragment;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.SpinnerAnimationHint;
import com.norlevik.facelift.service.FaceliftServiceActivity;
import com.norlevik.facelift.service.ItemService;
import com.norlevik.pecaja.PecaJaActivity;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AquisicaoTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * Writes into the inner EditText of the custom field, so its listeners run as for typed text.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditTextAnimationHint) screen.findViewById(id)).editText.setText(text);
    }

    /** A choice picked from a spinner's list: its text and, where the list has codes, its code. */
    private static void pick(Activity screen, int id, String text, String code) {
        // Sets the shown text and the selected code directly, without opening the spinner's list;
        // null is passed where the list has no codes.
        SpinnerAnimationHint spinner = (SpinnerAnimationHint) screen.findViewById(id);
        spinner.setText(text);
        spinner.setValueSelected(code);
    }

    /**
     * Clicks, then runs the looper for 2 s so that the request and the step change the click
     * starts can finish.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppStart.run(Duration.ofSeconds(2));
    }

    /**
     * The step on screen is the fragment now in the application's container.
     */
    private static Fragment step(Activity screen) {
        return ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.aquisicao_container_fragment_id);
    }

    /** From the showcase, the first card's summary, "Peça já", and the five fields of a new customer. */
    private AquisicaoActivity requestWithFiveFields() throws Exception {
        // The button's request starts AquisicaoActivity within 10 s, and follow returns that
        // started screen.
        PecaJaActivity showcase = fiveFields();
        showcase.findViewById(R.id.button_continuar_id).performClick();
        AppStart.runUntilStarted(showcase, Duration.ofSeconds(10));
        return (AquisicaoActivity) app.follow(showcase);
    }

    private PecaJaActivity fiveFields() throws Exception {
        // Launched with a plain intent and no login, as a visitor; 2 s of looper let the card list
        // load before the row at position 1 is picked.
        PecaJaActivity showcase = app.launch(PecaJaActivity.class, new Intent(RuntimeEnvironment.getApplication(), PecaJaActivity.class));
        AppStart.run(Duration.ofSeconds(2));
        ((ListView) showcase.findViewById(R.id.lvCartoes)).performItemClick(null, 1, 0);
        AppStart.run(Duration.ofSeconds(2));
        tap(showcase, R.id.peca_ja_resumo_bt_peca_ja_id);
        // The five field labels must be visible after "Peça já", some as literal text and some
        // from string resources.
        assertTrue(AppStart.visibleTexts(showcase).containsAll(List.of("Nome completo", "Data de nascimento",
                showcase.getString(R.string.aquisicao_activity_title_cpf), showcase.getString(R.string.rotulo_celular_ddd),
                showcase.getString(R.string.fatura_digital_hint_email))));
        type(showcase, R.id.cinco_campos_edit_nome_completo, "Joana Prado Silva");
        type(showcase, R.id.cinco_campos_edit_data_nascimento, "15/04/1990");
        type(showcase, R.id.cinco_campos_edit_cpf, "39053344705");
        type(showcase, R.id.cinco_campos_edit_celular, "11987654321");
        type(showcase, R.id.cinco_campos_edit_email, "joana@mail.example");
        return showcase;
    }

    /** The five fields sent while the middleware can't be reached: the error screen, and the progress is gone. */
    @Test
    public void fiveFieldsThatCannotBeSentEndOnTheErrorScreenWithoutTheProgress() throws Exception {
        PecaJaActivity showcase = fiveFields();
        // Only this click sees the dead URL; the finally restores the server's URL even when the
        // wait throws, so later tests reach the server.
        System.setProperty("norlevik.middleware.url", "http://127.0.0.1:9/down/");
        try {
            showcase.findViewById(R.id.button_continuar_id).performClick();
            AppStart.runUntilStarted(showcase, Duration.ofSeconds(10));
        } finally {
            System.setProperty("norlevik.middleware.url", app.server.url());
        }
        // The failed send leads to ErrorLogoutActivity, and the latest dialog, the progress, is no
        // longer showing.
        assertTrue(app.follow(showcase) instanceof ErrorLogoutActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * renda is typed as digits: 50000 for the case below the minimum and 250000 for a passing
     * income.
     */
    private static void personalData(Activity screen, String renda) {
        type(screen, R.id.aquisicao_dados_pessoais_edit_text_rg_id, "123456789");
        pick(screen, R.id.aquisicao_dados_pessoais_spinner_org_expedidor_id, "SSP", null);
        pick(screen, R.id.aquisicao_dados_pessoais_spinner_uf_org_expedidor_id, "SP", null);
        pick(screen, R.id.aquisicao_dados_pessoais_spinner_nacionalidade_id, "Estrangeira", null);
        type(screen, R.id.aquisicao_dados_pessoais_edit_text_cidade_nasc_id, "Lisboa");
        type(screen, R.id.aquisicao_dados_pessoais_edit_text_nome_mae_id, "Maria Prado");
        type(screen, R.id.aquisicao_dados_pessoais_edit_text_nome_pai_id, "Jose Silva");
        pick(screen, R.id.aquisicao_dados_pessoais_spinner_ocupacao_id, "assalariado", "1");
        pick(screen, R.id.aquisicao_dados_pessoais_edit_text_profissao_id, "engenheiro", "205");
        type(screen, R.id.aquisicao_dados_pessoais_edit_text_renda_principal_id, renda);
        pick(screen, R.id.aquisicao_dados_pessoais_spinner_sexo_id, "Feminino", null);
        pick(screen, R.id.aquisicao_dados_pessoais_estado_civil_id, "Solteiro(a)", "1");
    }

    private static void address(Activity screen) {
        // 2 s of looper after the postal code let the work its entry starts finish before the
        // other address fields are typed.
        type(screen, R.id.etCep, "01310100");
        AppStart.run(Duration.ofSeconds(2));
        type(screen, R.id.etLogradouro, "Avenida Paulista");
        type(screen, R.id.etNumero, "1000");
        type(screen, R.id.etBairro, "Bela Vista");
        type(screen, R.id.etCidade, "São Paulo");
        pick(screen, R.id.spUF, "SP", null);
    }

    /** A person's tap at the middle of the view, given to the window as the screen's touch. */
    private static void touch(View view) {
        // Takes the view's centre in window coordinates, e.g. a 40×40 box at (100, 300) is touched
        // at (120, 320). Down and up go 50 ms apart through the root view's dispatch, so the whole
        // hierarchy handles the touch, which performClick would skip.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.run(Duration.ofMillis(200));
    }

    @Test
    public void newCustomerRequestsWithFiveFieldsAndIsApproved() throws Exception {
        AquisicaoActivity application = requestWithFiveFields();
        assertTrue(step(application) instanceof AquisicaoDadosPessoaisFragment);
        assertTrue(AppStart.visibleTexts(application).toString(), AppStart.visibleTexts(application).containsAll(List.of("RG", application.getString(R.string.org_expedidor),
                "UF do órgão expedidor", "Cidade de nascimento", "Nome da mãe", "Nome do pai",
                application.getString(R.string.natureza_ocupacao), application.getString(R.string.profissao), "Renda principal",
                "Nacionalidade", "Sexo", application.getString(R.string.estado_civil))));

        personalData(application, "250000");
        tap(application, R.id.button_continuar_id);
        assertTrue(step(application) instanceof AquisicaoInformacoesEnderecoFragment);
        address(application);
        tap(application, R.id.button_continuar_id);
        pick(application, R.id.aquisicao_spinner_data_venc_id, "10", null);
        tap(application, R.id.button_continuar_id);
        // The optional services: the SMS alert (first row) chosen by a tap on its box.
        ViewGroup row = (ViewGroup) ((ViewGroup) application.findViewById(R.id.linearConfiguracoes)).getChildAt(0);
        CheckBox sms = (CheckBox) row.getChildAt(row.getChildCount() - 1);
        // A width above zero means the box is laid out, so a touch at its centre can land on it.
        assertTrue(sms.getWidth() > 0 && !sms.isChecked());
        touch(sms);
        assertTrue(sms.isChecked());
        application.findViewById(R.id.button_continuar_id).performClick();
        // After only 500 ms the analysis is still sending, so its rows and the first spinner can
        // be seen mid-way.
        AppStart.run(Duration.ofMillis(500));
        List<String> analise = AppStart.visibleTexts(application); // the analysis step's rows, ticked one by one
        assertTrue(analise.toString(), analise.containsAll(List.of(application.getString(R.string.rotulo_enviando_dados),
                application.getString(R.string.rotulo_enviando_servicos_opcionais))));
        // Each row's spinner shows only while its row is sent, then gives way to its check.
        View dados = application.findViewById(R.id.pbDados), servicos = application.findViewById(R.id.pbConfiguracoes);
        // Data is sent first: its spinner shows while the optional services' spinner is still
        // hidden.
        assertTrue(dados.isShown() && !servicos.isShown());
        AppStart.runUntilStarted(application, Duration.ofSeconds(20));
        assertFalse(dados.isShown() || servicos.isShown());
        assertTrue(application.findViewById(R.id.imgCheckDados).isShown() && application.findViewById(R.id.imgCheckConfig).isShown());
        Activity result = app.follow(application);

        assertTrue(result instanceof AquisicaoFinalizarActivity);
        // The stub server keeps this application as "AQ1", the only one this test makes.
        JsonObject kept = app.server.data().area("aquisicao").getAsJsonObject("aquisicoes").getAsJsonObject("AQ1");
        assertEquals("aprovado", kept.get("resultado").getAsString());
        assertEquals("39053344705", kept.get("cpf").getAsString());
        assertTrue(kept.get("proposta").toString().contains("Avenida Paulista"));
        // The ticked SMS box is sent as "S", while the over-limit service, left alone, is sent as
        // "N".
        assertEquals("S", kept.getAsJsonObject("formalizacao").get("indicador_avisoSMS").getAsString());
        assertEquals("N", kept.getAsJsonObject("formalizacao").get("indicador_overLimit").getAsString());
    }

    /** The application, as a screen that can turn, filled up to its optional services. */
    private ActivityController<AquisicaoActivity> upToTheServices() throws Exception {
        // Same route as newCustomerRequestsWithFiveFieldsAndIsApproved, but through an
        // ActivityController built from the showcase's started intent, so the tests can recreate
        // the screen.
        PecaJaActivity showcase = fiveFields();
        showcase.findViewById(R.id.button_continuar_id).performClick();
        AppStart.runUntilStarted(showcase, Duration.ofSeconds(10));
        ActivityController<AquisicaoActivity> screen = Robolectric.buildActivity(AquisicaoActivity.class,
                shadowOf(showcase).getNextStartedActivity()).setup();
        personalData(screen.get(), "250000");
        tap(screen.get(), R.id.button_continuar_id);
        address(screen.get());
        tap(screen.get(), R.id.button_continuar_id);
        pick(screen.get(), R.id.aquisicao_spinner_data_venc_id, "10", null);
        tap(screen.get(), R.id.button_continuar_id);
        return screen;
    }

    /** Holds the middleware's answers until the returned latch is counted down. */
    private CountDownLatch holdTheAnswers() throws InterruptedException {
        // The helper thread takes the monitor of the server data and holds it until release is
        // counted down, so any code synchronizing on that object waits. Waiting for held means the
        // lock is surely taken before the caller sends anything.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (app.server.data()) {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and drops the lock early, so an interrupted hold
                    // ends rather than blocking the server.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        return release;
    }

    private static View withText(View v, String text) {
        // Depth-first search for the first TextView whose text equals text; returns null when none
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turned while the analysis is sent: the step sends again and ends on the result, and the first send's timer stays silent. */
    @Test
    public void analysisTurnedWhileSendingEndsOnTheResult() throws Exception {
        ActivityController<AquisicaoActivity> screen = upToTheServices();
        CountDownLatch release = holdTheAnswers();
        // The send starts while answers are held; after 1 s the screen is recreated, as a turn
        // would do, and only then are the answers released.
        screen.get().findViewById(R.id.button_continuar_id).performClick();
        AppStart.run(Duration.ofSeconds(1));
        screen.recreate();
        release.countDown();
        // 35 s go beyond the first send's 30 s timer, so a late firing of that timer would surface
        // before the result is checked.
        AppStart.run(Duration.ofSeconds(35));
        assertTrue(app.follow(screen.get()) instanceof AquisicaoFinalizarActivity);
    }

    /** The analysis fails to send, and "Reenviar" 5 s later sends again; an answer within the new 30 s ends on the result. */
    @Test
    public void analysisResentSoonAfterAFailureEndsOnTheResult() throws Exception {
        ActivityController<AquisicaoActivity> screen = upToTheServices();
        // The first send goes to the dead URL; the test waits up to 5 s for the error dialog, then
        // restores the server's URL.
        System.setProperty("norlevik.middleware.url", "http://127.0.0.1:9/down/");
        screen.get().findViewById(R.id.button_continuar_id).performClick();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(5));
        System.setProperty("norlevik.middleware.url", app.server.url());
        AppStart.run(Duration.ofSeconds(5));
        CountDownLatch release = holdTheAnswers();
        // The second send goes out with answers held; 5 s + 27 s puts the clock 32 s past the
        // first send, beyond its 30 s, while only 27 s into the second's.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.get().getString(R.string.aquisicao_analise_reenviar)).performClick();
        // past the first send's 30 s, within the second's
        AppStart.run(Duration.ofSeconds(27));
        release.countDown();
        AppStart.runUntilStarted(screen.get(), Duration.ofSeconds(20));
        assertTrue(app.follow(screen.get()) instanceof AquisicaoFinalizarActivity);
    }

    @Test
    public void cpfWithoutPreApprovedCardIsToldSoAndAClientSeesItsCards() throws Exception {
        // The services list's "Quero um cartão" opens the application at the CPF step.
        app.login("4987651234567815", "1234");
        FaceliftServiceActivity services = app.launch(FaceliftServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceliftServiceActivity.class));
        ListView rows = (ListView) services.findViewById(R.id.lvServices);
        // Clicks every row of the REQUEST_NEW_CARD type, and follow then returns the application
        // this opened.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((ItemService) rows.getAdapter().getItem(i)).getType() == ItemService.Type.REQUEST_NEW_CARD) {
                rows.performItemClick(null, i, 0);
            }
        }
        AquisicaoActivity application = (AquisicaoActivity) app.follow(services);
        // This CPF gets the "no proposal" message and stays on the CPF step; the next CPF, a
        // client's, moves on to the card choice.
        type(application, R.id.aquisicao_cpf_edit_cpf_id, "39053344705");
        tap(application, R.id.button_continuar_id);
        AppStart.run(Duration.ofSeconds(3));
        assertTrue(AppStart.visibleTexts(application).toString(),
                AppStart.visibleTexts(application).contains(application.getString(R.string.aquisicao_cpf_sem_proposta)));

        type(application, R.id.aquisicao_cpf_edit_cpf_id, "52998224725");
        tap(application, R.id.button_continuar_id);
        assertTrue(step(application) instanceof AquisicaoEscolherCartaoFragment);
        List<String> seen = AppStart.visibleTexts(application);
        // The card choice lists the client's cards by the names the stub server holds.
        assertTrue(seen.toString(), seen.contains("norlevik gold mastercard") && seen.contains("norlevik platinum visa"));
    }

    @Test
    public void incomeBelowTheMinimumStopsAndARefusedProposalStaysOnTheAddress() throws Exception {
        AquisicaoActivity application = requestWithFiveFields();
        // An income below the minimum keeps the personal-data step and shows the minimum,
        // "800,00", in msg_renda_minima.
        personalData(application, "50000");
        tap(application, R.id.button_continuar_id);
        assertTrue(step(application) instanceof AquisicaoDadosPessoaisFragment);
        assertTrue(AppStart.visibleTexts(application).toString(),
                AppStart.visibleTexts(application).contains(application.getString(R.string.msg_renda_minima, "800,00")));

        personalData(application, "250000");
        tap(application, R.id.button_continuar_id);
        // Meanwhile the card asks for more than the income given: the middleware refuses the proposal.
        app.server.data().area("aquisicao").getAsJsonArray("produtos").get(0).getAsJsonObject().addProperty("renda_minima", "9000.00");
        address(application);
        tap(application, R.id.button_continuar_id);
        // The refused proposal keeps the address step with the conexao_perdida message, and no
        // proposal is stored under "AQ1".
        assertTrue(step(application) instanceof AquisicaoInformacoesEnderecoFragment);
        assertTrue(AppStart.visibleTexts(application).toString(),
                AppStart.visibleTexts(application).contains(application.getString(R.string.conexao_perdida)));
        assertTrue(!app.server.data().area("aquisicao").getAsJsonObject("aquisicoes").getAsJsonObject("AQ1").has("proposta"));
    }
}
