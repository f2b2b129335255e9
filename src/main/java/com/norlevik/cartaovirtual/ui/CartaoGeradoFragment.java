/*
 * Shows a generated virtual card passed in as a parcelable argument, fills the card view's text
 * fields and brand image, and lets the user save the card area as a PNG. newInstance stores the
 * card under ARGUMENT_KEY, onCreate reads it back and logs tracking events, and onCreateView,
 * which relies on that card being set, builds the screen and wires the save, timeline and
 * clipboard listeners. The save button calls saveCardImage and then notifyMediaScanner, which
 * share the imagePath field, so a scan needs a save to have run first. The clipboard watcher added
 * in onCreateView is removed again in onDestroyView.
 */
package com.norlevik.cartaovirtual.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.CartaoVirtualActivity;
import com.norlevik.cartaovirtual.model.CartaoVirtual;
import com.norlevik.tutorial.activity.TutorialHelper;
import com.norlevik.utils.CartaoUtils;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CartaoGeradoFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static String ARGUMENT_KEY = "Cartao_Virtual";
    private CartaoVirtual cartao;

    /**
     * Absolute path of the last PNG written by saveCardImage; null until a save succeeds, and read
     * by notifyMediaScanner.
     */
    String imagePath;
    private CartaoVirtualActivity activity;
    private LinearLayout cardLayout;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipboardWatcher;


    public static CartaoGeradoFragment newInstance(CartaoVirtual bundle) {
        CartaoGeradoFragment fragment = new CartaoGeradoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_KEY, bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the scroll fade view when the display is 320 high or less, 240 wide or less, or the
     * device runs below KitKat; otherwise its layout visibility is left as inflated.
     */
    private void hideScrollFade(View v){
        if(Utils.getDisplayHeight(activity) <= 320 || Utils.getDisplayWidth(activity) <= 240
                || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            v.findViewById(R.id.scroll_fade).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parses the card's brand code as an integer; a non-numeric or null value falls back to 0,
     * which like any value other than 5 or 1 hides the image. For example "5" shows visa_troca,
     * "1" shows master_troca and "X" leaves the image invisible.
     */
    private void updateBrandImage(ImageView ivBandeira){
        int bandeira = 0;
        try {
            bandeira = Integer.parseInt(cartao.getBandeira());
        } catch(NumberFormatException ignored) {
        }
        if(bandeira ==5)
        {
            ivBandeira.setVisibility(View.VISIBLE);
            ivBandeira.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.visa_troca));
        }
        else if(bandeira ==1)
        {
            ivBandeira.setVisibility(View.VISIBLE);
            ivBandeira.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.master_troca));
        }
        else {
            ivBandeira.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, String> hitParams = new HashMap<String, String>();
        hitParams.put("&cd", "CartãoVirtual_CartãoGerado");
        GoogleAnalyticsUtils.sendTracker(hitParams, getActivity());

        if (getArguments() != null)
            this.cartao = getArguments().getParcelable(ARGUMENT_KEY);

        TrackerUtil.registerPageVerifyingInstanceState(getActivity(), savedInstanceState, "Cartão Virtual > Cartão Gerado");

        // Conversion and event logging run only on first creation, so a recreation with saved
        // state, such as after rotation, is not counted again.
        if (savedInstanceState == null){
            TrackerUtil.registerConversion(getActivity(), R.string.adwords_cartao_virtual_id, true);
            FacebookUtils.logEvent("Cartão Virtual > Cartão Gerado", getActivity());
            TutorialHelper.trackAdjustEvent(getString(R.string.adjust_cartao_virtual));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cartaovirtualgerado, null, false);

        cardLayout = (LinearLayout) view.findViewById(R.id.llImagemCartao);
        RelativeLayout menuTimeline = (RelativeLayout) view.findViewById(R.id.cv_menu_irpara);
        TextView copieInstrucoes = (TextView) view.findViewById(R.id.tv_copie_salve_instrucoes);
        TextView importanteCartao = (TextView) view.findViewById(R.id.tv_importante_cartao_gerado);


        menuTimeline.setOnClickListener(new TimelineClickListener(CartaoGeradoFragment.this));

        importanteCartao.setText(Html.fromHtml(getString(R.string.cv_importante_cartao_gerado)));
        copieInstrucoes.setText(Html.fromHtml(getString(R.string.cv_copie_salve_instrucoes)));
        ((TextView) view.findViewById(R.id.tvNomeProduto)).setText(CartaoUtils.adjustProductName(cartao.getNomeProduto()));
        ((TextView) view.findViewById(R.id.tvNomeEmbossing)).setText(cartao.getNomeEmbossing());
        ((TextView) view.findViewById(R.id.tvNumeroCartao)).setText(CartaoUtils.formatCardNumber(cartao.getNumeroCartao()));
        ((TextView) view.findViewById(R.id.tvCodigoSeguranca)).setText(cartao.getCodigoSeguranca());
        ((TextView) view.findViewById(R.id.tvValidade)).setText(cartao.getValidade());
        // The expiration line after this cuts getHoraExpiracao to its first five characters, so
        // "14:30:00" becomes "14:30"; a value shorter than five characters makes subSequence
        // throw.
        updateBrandImage((ImageView) view.findViewById(R.id.ivBandeiraCartao));
        ((TextView) view.findViewById(R.id.tvDataExpiracao)).setText(
                Html.fromHtml(getString(R.string.cv_data_expiracao,
                                        cartao.getDataExpiracao(),
                                        cartao.getHoraExpiracao().subSequence(0,5))));

        Button salvarImagem = (Button)view.findViewById(R.id.btSalvarImagem);
        salvarImagem.setOnClickListener(createSaveClickListener());

        hideScrollFade(view);

        // The system clipboard service outlives this view, so the watcher registered here must be
        // removed in onDestroyView, or it keeps rewriting clips and holds on to this fragment.
        final ClipboardManager cm = (ClipboardManager)(getActivity().getSystemService(Activity.CLIPBOARD_SERVICE));
        // Removes spaces from numbers copied to the clipboard
        clipboardManager = cm;
        clipboardWatcher = new ClipboardWatcher(CartaoGeradoFragment.this, cm);
        cm.addPrimaryClipChangedListener(clipboardWatcher);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (clipboardManager != null && clipboardWatcher != null) {
            clipboardManager.removePrimaryClipChangedListener(clipboardWatcher);
        }
        clipboardManager = null;
        clipboardWatcher = null;
        super.onDestroyView();
    }

    private View.OnClickListener createSaveClickListener(){
        return new SaveImageClickListener(CartaoGeradoFragment.this);
    }



    // Add the image to the system gallery
    final void notifyMediaScanner() {
        // Relies on imagePath having been set by saveCardImage; it is then sent to the media
        // scanner as a file URI.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imagePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    final void saveCardImage() throws IOException{
        // createTempFile puts a unique number between prefix and suffix, so two saves within the
        // same second still get distinct names of the form PNG_<date>_<time>_<digits>.png.
        File image = File.createTempFile(
                "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+"_",
                ".png",
                activity.getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES
                )
        );

        FileOutputStream out = new FileOutputStream(image);

        // The bitmap takes the card layout's current size, so the layout must already be laid out;
        // a zero width or height makes createBitmap throw, which the save listener turns into an
        // error toast.
        Bitmap returnedBitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        cardLayout.draw(canvas);

        // PNG is lossless, so compress ignores the quality argument 0.
        returnedBitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        out.flush();
        out.close();
        imagePath = image.getAbsolutePath();
    }

    @Override
    public void onAttach(Activity activity) {
        // Requires the host to be a CartaoVirtualActivity; any other host fails here with
        // ClassCastException.
        this.activity = (CartaoVirtualActivity) activity;
        super.onAttach(activity);
    }

}
