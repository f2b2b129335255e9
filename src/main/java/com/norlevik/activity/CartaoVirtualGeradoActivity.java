/*
 * Displays a generated virtual card's number, expiry, name and CVV from intent extras and lets the
 * user close the screen or save the card as an image. onCreate binds the views and calls
 * montaTela, which fills the texts, sets the card typeface and installs the click listeners.
 * Saving draws the card layout into a PNG in the public Pictures directory, records its path, and
 * asks the media scanner to index it. Each exit finishes with the launching intent as result data:
 * RESULT_OK only after a successful save, RESULT_CANCELED for close, back or any save error.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.TypefaceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CartaoVirtualGeradoActivity extends BaseActivity {

    /**
     * Set by createImageFile and read by galleryAddPic, so the two must run in that order.
     */
    String mCurrentPhotoPath;

    private ImageView ivCloseCartao;
    private ImageView ivShareCartao;
    private RelativeLayout rlCartaoVirtual;
    private TextView tvNumero;
    private TextView tvValidade;
    private TextView tvNome;
    private TextView tvCVV;
    private TextView tvValidadeCartao;

    /**
     * The prefix is "PNG_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds a unique
     * part, so two saves in the same second get different files.
     */
    final void createImageFile() throws IOException {
        String uniqueID = "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";

        File image = File.createTempFile(uniqueID, ".png",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        );

        FileOutputStream out = new FileOutputStream(image);
        // The bitmap takes the layout's current size, so it needs the view to be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(rlCartaoVirtual.getWidth(), rlCartaoVirtual.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        rlCartaoVirtual.draw(canvas);
        // PNG is lossless, so the quality argument 0 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 0, out);
        out.flush();
        out.close();

        // Get the path of the image file
        mCurrentPhotoPath = image.getAbsolutePath();
    }

    /**
     * Broadcasting a scan request for the saved file lets the image show up in gallery apps.
     */
    final void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
    
    private void montaTela() {
        ivCloseCartao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent returnIntent = getIntent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });


        ivShareCartao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception while saving is reported as RESULT_CANCELED, which the caller
                // cannot tell apart from a plain close.
                try {
                    createImageFile();
                    galleryAddPic();
                    Intent returnIntent = getIntent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } catch (Exception e) {
                    Intent returnIntent = getIntent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                }
            }
        });

        // Expects the launching intent to carry an extras bundle with these keys.
        tvNumero.setText(getIntent().getExtras().getString("NUMERO-CARTAO-VIRTUAL"));
        tvValidade.setText(getIntent().getExtras().getString("DATA-VALIDADE"));
        tvNome.setText(getIntent().getExtras().getString("NOME-EMBOSSING"));
        tvCVV.setText(getIntent().getExtras().getString("CVV"));
        // The expiry date and time extras are inserted into an HTML sentence that Html.fromHtml
        // renders bold and coloured.
        tvValidadeCartao.setText(Html.fromHtml(String.format("Esse cartão virtual poderá ser <b>utilizado uma única vez <font color=\"#ec7404\">até o dia %s as %s</span></b>.", getIntent().getExtras().getString("DATA-EXPIRACAO"), getIntent().getExtras().getString("HORA-EXPIRACAO"))));

        // Only the four card fields get this typeface; the expiry sentence keeps the default font.
        Typeface fontType = TypefaceUtils.getInstance(this).getTypeface("fonts/OCR-A Regular.ttf");

        tvNumero.setTypeface(fontType);
        tvValidade.setTypeface(fontType);
        tvNome.setTypeface(fontType);
        tvCVV.setTypeface(fontType);
    }

    /**
     * Back behaves exactly like the close button.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = getIntent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("APP_LOG", "[Activity] Cartão Virtual Gerado View");
        // The action bar is hidden before the content is set, so the card layout fills the screen.
        getSupportActionBar().hide();
        setContentView(R.layout.cartaovirtualgerado_activity);

        ivCloseCartao = (ImageView) findViewById(R.id.ivCloseCartao);
        ivShareCartao = (ImageView) findViewById(R.id.ivShareCartao);
        rlCartaoVirtual = (RelativeLayout) findViewById(R.id.rlCartaoVirtual);
        tvNumero = (TextView) findViewById(R.id.tvNumero);
        tvValidade = (TextView) findViewById(R.id.tvValidade);
        tvNome = (TextView) findViewById(R.id.tvNome);
        tvCVV = (TextView) findViewById(R.id.tvCVV);
        tvValidadeCartao = (TextView) findViewById(R.id.tvValidadeCartao);

        montaTela();
    }
}
