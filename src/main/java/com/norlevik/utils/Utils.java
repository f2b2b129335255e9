/*
 * Static helpers shared by the app's screens: money and date parsing and formatting, Base64 and
 * file I/O, card-image download with a disk cache and brand-based fallback drawables, and
 * keyboard, tab, span and dialog helpers. Small records are persisted in SecurePreferences, and
 * the token seed in SecureStore, and each getter reads the key its matching setter writes. These
 * records are per-card first-access timestamps kept as one JSON map, last-use dates keyed by CPF
 * plus a suffix, and access counters keyed by the logged card's final digits. Several keys come
 * from LoginActivity's logged card or its mclh helper, so those calls assume a login has already
 * filled them. The menu text from the menu.txt asset is cached in a static field and can be
 * replaced through setMenu.
 */
package com.norlevik.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daldadex.core.AppLogger;
import com.daldadex.core.SecureStore;
import com.daldadex.security.CryptoHandler;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.facelift.help.FaceliftHelpActivity;
import com.norlevik.facelift.help.FaceliftHelpActivityOld;
import com.norlevik.faturadigital.model.adicional.DadosAdicionalModel;
import com.norlevik.faturadigital.model.adicional.LancamentosFaturaAdicionalModel;
import com.norlevik.helpers.ItemMeuCartaoLinkHelper;
import com.norlevik.helpers.MenuCartaoLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.helpers.OcorrenciaHelper;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.MensagensModel;
import com.norlevik.views.SlidingTabLayout;
import com.norlevik.views.widgets.GradientBackground;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Holds only static members and a little static state (the menu cache); every method is called
 * directly on the class.
 */
public class Utils {
	public static final String HOCKEY_APP_USER = "hockeyAppUser";
	/**
	 * SecureStore key under which the token seed is written by gravaSemente, read by
	 * carregaSemente and removed by apagaSemente.
	 */
	public static final String TOKEN_SEMENTE   = "TOKEN_SEMENTE";
	
    private static Handler handler;

    private static ApplicationGeral instance;

    /**
     * SecurePreferences key whose value is a JSON object that maps each card number to the
     * timestamp of its first entry.
     */
    private static final String  FIRST_TIME_ENTER = "firstTimeEnter";
    /**
     * Suffix appended to the CPF to form the key for the token screen's last-use date, written as
     * yyyy-MM-dd.
     */
    private static final String  USE_TOKEN_TIME_ENTER = "useTokenTimeEnter";
    /**
     * Suffix appended to the logged card's final digits to form the key for the stored access
     * counter.
     */
    private static final String  USE_TOKEN_ACCESS_COUNT = "useTokenAccessCount";
    private static final String  INCENTIVO_LOCAL_NOTIFICATION_LAST_USE_DATE = "lastUseLocalNotificationToken";
    
    /**
     * SecurePreferences key for a JSON object that maps card numbers to the first time that screen
     * was opened, in YYYY_MM_DD_HH_MM_SS_SSS format.
     */
    private static final String  VEJA_COMO_FUNCIONA_FIRST_ACCESS = "VejaComoFuncionaFirstAccess";
    private static final String  TAG = Utils.class.getSimpleName();
    /**
     * Menu text cache filled lazily by getMenu and overwritten by setMenu; it is reloaded whenever
     * it is null or empty.
     */
    private static String       menuNorleVik = null;

    /**
     * Default pattern for strToDate; input with a 'T' separator is accepted because strToDate
     * replaces 'T' with a space before parsing.
     */
    private static final String YYYY_MM_DD_HH_MM_SS 		= "yyyy-MM-dd HH:mm:ss";
    private static final String YYYY_MM_DD_HH_MM_SS_SSS	= "yyyy-MM-dd HH:mm:ss.SSS";
    
    private static final String UTF_8 = "UTF-8";

    /**
     * Kept for old callers; it forwards with an empty label, so events sent this way carry no tag.
     */
    @Deprecated
	public static void addAnalytics(Context context, String category, String action, Long timeElapsed) {
    	addAnalytics(context, "", category, action, timeElapsed);
    }

    /**
     * Sends one analytics event through EasyTracker; tag becomes the event label and timeElapsed
     * the event value, which may be null.
     */
    public static void addAnalytics(Context context, String tag, String category, String action, Long timeElapsed) {
        EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, tag, timeElapsed).build());
    }

    /**
     * Removes the token seed from SecureStore, so contemSemente and possuiSemente return false
     * afterwards.
     */
    public static void apagaSemente(Context context) {
        AppLogger.logError("CARDAPP", "Token: Apagando Semente " ); //$NON-NLS-1$
    	SecureStore.remove(context, TOKEN_SEMENTE);
    }
    /**
     * Builds a Gson instance with custom deserializers for three model types; code that parses
     * those models must use this instance rather than a plain new Gson().
     */
    public static Gson buildGson() {
        GsonBuilder gson_builder = new GsonBuilder()
        .registerTypeAdapter(MensagensModel.class, new MensagensModel.MensagensModelJsonDeserializer())
        .registerTypeAdapter(DadosAdicionalModel.class, new DadosAdicionalModel.DadosAdicionalModelDeserializer())
        .registerTypeAdapter(LancamentosFaturaAdicionalModel.class, new LancamentosFaturaAdicionalModel.LancamentosFaturaAdicionalModelDeserializer());
        Gson gson = gson_builder.create();
        return gson;
    }
    /**
     * Pega a data de vencimento para calcular a data de compra ideal.
     * Regra: melhor dia = vencimento - 5, exceto quando o vencimento cai no dia 5 ou antes;
     * nesse caso o dia de compra fica no mês anterior.
     *
     * @param diaVencimento Dia do vencimento
     * @param mes Mes do vencimento
     * @param ano Ano do vencimento
     * @return	Data de compra no formato dd/MM/yyyy
     */
    public static final String calcularMelhorDataDeCompra(int diaVencimento,
    		int mes,int ano) {
    	// The day count is taken from this fixed table (February = 28); for example diaVencimento
    	// 3 in month 1 of year Y moves to month 12 of Y-1 and gives 31 + 3 - 5 = 29, i.e.
    	// "29/12/Y-1".
    	int [] dias = {31,28,31,30,31,30,31,31,30,31,30,31};
    	// This value is always replaced by one of the two branches below, so the result depends
    	// only on the arguments.
    	Integer dia = Integer.parseInt(new SimpleDateFormat("dd").format(new Date())); //$NON-NLS-1$
    	SimpleDateFormat sdfAno = new SimpleDateFormat("yyyy"); //$NON-NLS-1$
    	SimpleDateFormat sdfMes = new SimpleDateFormat("MM"); //$NON-NLS-1$
    	// Subtracting 5 from a due day of 5 or less would give 0 or a negative day, so the
    	// purchase day is moved into the previous month instead; for example a due day of 10 in
    	// month 4 simply gives day 05 of month 04.
    	if (diaVencimento <= 5) {
    		mes--;
    		// Stepping back from January wraps to December of the previous year.
    		if (mes==0) {
    			ano--;
    			mes = 12;
    		}
    		dia = (dias[Math.max(0,mes-1)] + diaVencimento - 5);
    	} else {
    		dia = diaVencimento - 5;
    	}
    	// Zero-padded output: day 5, month 4, year 2020 become "05/04/2020".
    	return String.format("%02d/%02d/%04d",dia,mes ,ano); //$NON-NLS-1$
	}
	/**
	 * Lower-cases the whole string, then upper-cases the first letter of each word; whitespace,
	 * '.' and an apostrophe start a new word, so "ANA O'NEIL" becomes "Ana O'Neil".
	 */
	public static String capitalizeString(String str)
	{
	  char[] chars = str.toLowerCase().toCharArray();
	  boolean found = false;
	  for (int i = 0; i < chars.length; i++) {
	    // found marks that the current word already has its capital; letters after it stay lower
	    // case until a separator resets the flag.
	    if (!found && Character.isLetter(chars[i])) {
	      chars[i] = Character.toUpperCase(chars[i]);
	      found = true;
	    } else if (Character.isWhitespace(chars[i]) || chars[i]=='.' || chars[i]=='\'') {
	      found = false;
	    }
	  }
	  return String.valueOf(chars);
	}
    /**
     * Returns the seed stored by gravaSemente, or whatever SecureStore returns when none is
     * stored; contemSemente treats null as absent.
     */
    public static String carregaSemente(Context context) {
    	String semente = SecureStore.get(context, TOKEN_SEMENTE);
    	AppLogger.logError("CARDAPP", "Token: Carregando Semente"); //$NON-NLS-1$ //$NON-NLS-2$
    	return semente;
    }
    /**
     * True for any non-null seed, even an empty one; possuiSemente applies the stricter length
     * test.
     */
    public static boolean contemSemente(Context context)
    {
    	return carregaSemente(context) != null;
    }
    /**
     * Reads every line and appends "\n" after each, including the last, so "a\nb" with no final
     * newline returns "a\nb\n"; the reader passed in is closed here.
     */
    public static String convertStreamToString(InputStreamReader is)throws IOException {
        BufferedReader reader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n"); //$NON-NLS-1$
        }
        is.close();
        return sb.toString();
    }
    /**
     * Returns the amount in hundredths (cents) as a double: "1.234,56" gives 123456, "12,5" gives
     * 1250, "12" gives 1200.
     */
    public static double convertStringToDouble(String value_) {
    	String value = value_;
    	double resp = 0;
    	// When both separators are present the dot is taken as the thousands separator and
    	// removed, leaving the comma as the decimal mark.
    	if(value.contains(",") && value.contains(".")){ //$NON-NLS-1$ //$NON-NLS-2$
    		value = value.replace(".", ""); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	if(value.contains(",")){ //$NON-NLS-1$
    		value = value.replace(",", "."); //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	String[] val = null;
    	// After normalising, the part after the dot decides the scale: 2 digits are already cents,
    	// 1 digit gets a trailing zero, and 3 digits are read as thousands ("1.234" gives 123400);
    	// any other length leaves resp at 0.
    	if(value.contains(".")){ //$NON-NLS-1$
       		val = value.split("\\."); //$NON-NLS-1$
    		if(val[1].length() == 2){
    			resp = Double.parseDouble(val[0]+val[1]);
    		}else if(val[1].length() == 1){
    			resp = Double.parseDouble(val[0]+val[1]+"0"); //$NON-NLS-1$
    		}else if(val[1].length() == 3){
    			resp = Double.parseDouble(value.replace(".", "")+"00"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		}
    	}else{
    		// No separator means a whole amount, so "00" is appended to express it in cents; a
    		// non-numeric value throws NumberFormatException.
    		resp = Double.parseDouble(value+"00"); //$NON-NLS-1$
    	}
    	return resp;
    }
    /**
     * Copies in 1 KB chunks until read returns -1; errors are only logged, and neither stream is
     * closed here, so the caller owns both.
     */
    @SuppressWarnings("unused")
	public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try
        {
            byte[] bytes = new byte[buffer_size];
            int count  = 0;
            while (count!=-1) {
                count = is.read(bytes, 0, buffer_size);
                if (count!=-1)
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            AppLogger.logError(TAG, ex.getMessage(), ex);
        }
    }
    
    /**
     * Streams the connection body into f; on a read or write error the partial file is deleted so
     * later decodes do not see a truncated image, and the finally block closes both streams and
     * disconnects in every case.
     */
    private static void copyToFile(HttpURLConnection conn, File f) throws IOException {
        InputStream is = conn.getInputStream();
        OutputStream os = new FileOutputStream(f);
        try {
            byte[] bytes = new byte[1024];
            int count;
            while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                os.write(bytes, 0, count);
            }
        } catch (IOException e) {
            f.delete();
            throw e;
        } finally {
            os.close();
            is.close();
            conn.disconnect();
        }
    }

    /**
     * Uses diretorio only while external storage is mounted, otherwise the app cache directory; an
     * existing file is left untouched and nothing is returned.
     */
    public static void criarArquivo(Context context, final String diretorio, final String nomeArquivo) throws IOException {
        File arquivo = null;
        try {
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                arquivo = new File(diretorio, nomeArquivo);
            } else {
                arquivo = new File(context.getCacheDir(), nomeArquivo);
            }
            if (!arquivo.exists()) {
                arquivo.createNewFile();
            }
        } catch (IOException e) {
            throw e;
        }
    }
    
    /**
     * Decodes the image in two passes: the first reads only its bounds, the second decodes with a
     * power-of-two sample size; returns null if the file is missing or cannot be decoded.
     */
    private static Bitmap decodeFileCrypted(File f) {
        Bitmap bitmap = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Halves the dimensions while both halves stay at least 70 pixels; a 400x300 image
                // goes to 200x150 (scale 2) and 100x75 (scale 4), then stops because 50 < 70.
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return bitmap;
    }
    /**
     * Decodes DEFAULT-flag Base64 into a Bitmap; returns null when the bytes are not a supported
     * image.
     */
    public static Bitmap decodeStrToBitmap(String encode) {
        byte[] decodedString = Base64.decode(encode, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
    /**
     * Decodificar string em arquivo.
     */
    public static File decodeStrToFile(String base64, String nomeArquivo, String extensao) {
        // Decodes NO_WRAP Base64 and writes it into the FileCache entry for nomeArquivo +
        // extensao, replacing earlier content; on an IOException the error is logged and the file
        // object is still returned, possibly empty or partial.
        File file = null;
        try {
            byte[] dataDecoded = Base64.decode(base64, Base64.NO_WRAP);
            ApplicationGeral app = ApplicationGeral.getInstance();
            FileCache fileCache = new FileCache(app.getApplicationContext());
            file = fileCache.getCleanFile(nomeArquivo.concat(extensao));
            if (!file.exists()) {
                // Creates the cache directory first because createNewFile fails when the parent
                // does not exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(dataDecoded);
            fos.close();
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return file;
    }
    /**
     * Decodifica uma string
     */
	public static String decodeString(String str) {
		// Inverse of encodeString: Base64 to bytes, then UTF-8 text; returns null only if UTF-8 is
		// unsupported.
		String retorno = null;
		try {
			byte[] data;
			data = Base64.decode(str, Base64.DEFAULT);
			String strDecode = new String(data, UTF_8);
			retorno = strDecode;
			AppLogger.logDebug("CARDAPP", "[TESTE]: Decode");
		} catch (UnsupportedEncodingException e) {
			AppLogger.logError(e);
		}
		return retorno;
	}
    /**
     * Converts dp to pixels with the display density; 16 dp at density 1.5 gives 24.0.
     */
    public static float dpToPx(Context ctx, int dp) {
    	Resources r = ctx.getResources();
    	float px = (dp * r.getDisplayMetrics().density);
    	return px;
    }
    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with the DEFAULT flag, so the result
     * contains line breaks.
     */
    public static String encodeBitmapToStr(Bitmap bit64) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit64.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String imgenc = Base64.encodeToString(byteArray, Base64.DEFAULT);
        AppLogger.logInfo("LOOK", imgenc); //$NON-NLS-1$
        return imgenc;
    }
    /**
     * Codifica uma string
     */
	public static String encodeString(String str) {
		// UTF-8 bytes encoded with Base64.DEFAULT, which wraps long output and ends with a
		// newline; decodeString reverses it.
		String retorno = null;
		byte[] data;
		try {
			data = str.getBytes(UTF_8);
			String strCode = Base64.encodeToString(data, Base64.DEFAULT);
			retorno = strCode;
			AppLogger.logDebug("CARDAPP", "[TESTE]: Encode");
		} catch (UnsupportedEncodingException e) {
			AppLogger.logError(e);
		}
		return retorno;
	}
    /**
     * Moves data from a Base64 file into SecurePreferences under "cc": reads the whole file,
     * decodes it, blanks and deletes the file, stores non-empty content, and returns the stored
     * "cc" value.
     */
    public static String encryptedDataFromFile(Context context, File file) {
        String conteudoArquivo = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            // The buffer is sized from the file length in bytes, which matches the text as long as
            // the file holds only single-byte characters such as Base64.
            char[] data = new char[(int) file.length()];
            br.read(data, 0, (int) file.length());
            conteudoArquivo = new String(data);
            br.close();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        conteudoArquivo = decodeString(conteudoArquivo);
        try {
            // The file is emptied before it is deleted, so its content does not stay on disk even
            // if the delete does not happen.
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            writer.write("");
            writer.close();
            fos.close();
            file.delete();
        } catch (FileNotFoundException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        if (conteudoArquivo.length() > 0) {
            saveEncryptedDataToFile(context, file, conteudoArquivo);
        } 
        // Returns the preference value rather than the decoded text, so an empty file still yields
        // whatever "cc" held before.
        return SecurePreferences.get(context, "cc");
    }
    /**
     * Sends a HEAD request with redirects off and a 1 second connect timeout; only a 200 response
     * counts, so a redirect or any exception gives false.
     */
    private static boolean existsUrl(String urlString) {
        boolean exists = false;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(1000);
            con.setRequestMethod("HEAD");
            int responseCode = con.getResponseCode();
            exists = (HttpURLConnection.HTTP_OK == responseCode);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return exists;
    }
    /**
     * Groups thousands with the default locale's separator; 1234567 gives "1,234,567" or
     * "1.234.567" depending on the locale.
     */
    public static  String formatNumber(Integer number){
    	DecimalFormat df = new DecimalFormat("###,###"); //$NON-NLS-1$
    	return df.format(number);
    }
    /**
     * Formata a aceitacao da lista de tipos (Internacional ou Nacional).
     */
    public static String formataAceitacao(String valor) {
        // Case-sensitive: only values starting with an upper-case "I" map to international;
        // anything else, including "", is national.
        return valor.startsWith("I") ? "Internacional" : "Nacional"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     * Turns an amount string into a comma-decimal display: "12.5" gives "12,5", "123" gives
     * "123,00", "1234" gives "1.234,00"; longer dot-free values are returned unchanged and null or
     * empty gives "".
     */
    public static String formataMoeda(String valor) {
        if (StringUtils.isNotEmpty(valor)) {
            if (valor.contains(".")) {
                valor = valor.replace(".", ",");
            } else if (valor.length() <= 3) {
                valor = valor.concat(",00");
            } else if (valor.length() == 4) {
                String parteInteira = valor.substring(0, 1);
                String parteDecimal = valor.substring(1);
                valor = parteInteira + "." + parteDecimal;
                valor = valor.concat(",00");
            }
        } else {
            valor = "";
        }
        return valor;
    }
    
    /**
     * Formata as strings "S" ou "N" para "Sim" ou "Não".
     */
    public static String formataSN(String valor, Context context) {
        // Any value starting with "S" maps to the yes string, everything else to the no string;
        // null throws.
        return valor.startsWith("S") ? context.getString(R.string.sim) : context.getString(R.string.nao); //$NON-NLS-1$
    }
    
    /**
     * Gera um gradiente padrão.
     * Utilizando as cores de inicio e fim da header_color
     */
	public static CardModel.GradienteCartaoModel generateDefaultGradienteCartao(
			Context context) {
		// Uses the header start and end colours so cards without their own gradient match the
		// header.
		CardModel.GradienteCartaoModel gradiente;
		int colorInicio = context.getResources().getColor(R.color.header_color_start);
		int colorfim = context.getResources().getColor(R.color.header_color_end);
		gradiente = new CardModel.GradienteCartaoModel(colorInicio, colorfim);
		return gradiente;
	}
    /**
     * Cache-first: decodes the cached file and, when that yields null (missing or invalid),
     * downloads the URL into the same file with 30 second timeouts and decodes again.
     */
    public static Bitmap getBitmapFromCache(String url, FileCache fileCache) throws IOException {
        File f = fileCache.getFile(url);
        Bitmap bitmap = decodeFileCrypted(f);
        if (bitmap == null) {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            copyToFile(conn, f);
            bitmap = decodeFileCrypted(f);
        }
        return bitmap;
    }
    
    /**
     * Returns "3G" when the mobile network is connected, "WIFI" when only Wi-Fi is, and ""
     * otherwise; mobile is tested first, so with both connected the result is "3G".
     */
    public static     String getConnection(Context _c)
    {
        ConnectivityManager conMgr = (ConnectivityManager)_c.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifi= conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        if(mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED){
            return "3G"; //$NON-NLS-1$
        }else if(wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED){
            return "WIFI";		 //$NON-NLS-1$
        }
        return "";
    }
    /**
     * Gives density times 160 truncated to int; density 2.0 gives 320, matching the usual dpi
     * bucket values.
     */
    public static int getDensityDpi(Context context){
    	Resources r = context.getResources();
    	float px = (160 * r.getDisplayMetrics().density);
    	int dpiPx = (int)px;
    	return dpiPx;
    }
	/**
	 * Whole days from data1 to data2 by millisecond difference and integer division, so 36 hours
	 * gives 1, 23 hours gives 0, and an earlier data2 gives a negative count.
	 */
	public static long getDiferencaDias(Date data1, Date data2)
	{
	    Calendar c1 = Calendar.getInstance();
	    c1.setTime(data1);
	    Calendar c2 = Calendar.getInstance();
	    c2.setTime(data2);
	    long diferenca = (c2.getTimeInMillis() - c1.getTimeInMillis())/(1000*60*60*24);
	    return diferenca;
	}
	/**
	 * On API 13 and later reads the size through getSize; older levels use the plain getHeight
	 * call.
	 */
	@SuppressLint("NewApi")
	/**
	 * Retorna a resolucao em pixel da altura do celular
	 */
	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		int height;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight();
		}
		return height;
	}
	/**
	 * Same version switch as getDisplayHeight, returning the width instead.
	 */
	@SuppressLint("NewApi")
	/**
	 * Retorna a resolucao em pixel da largura do celular
	 */
	public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }
	/**
	 * Keeps only the digits, prefixes the sign from getSignStr and divides by 100, so ("C",
	 * "1.234,56") becomes -123456 / 100 = -1234.56; empty input or input without digits returns
	 * null.
	 */
	public static Double getDoubleValueWithSign(String strSign, final String valor) {
		Double d=null;
		try{
			String signString=getSignStr(strSign);
			if(!Utils.isEmpty(valor)){
				String valorFormatado=valor;
				valorFormatado=valorFormatado.replaceAll("[^\\d]", ""); //$NON-NLS-1$ //$NON-NLS-2$
				if(!valorFormatado.isEmpty()){
					d=Double.valueOf(signString+valorFormatado);
					d= d.doubleValue() / 100;
				}
			}
		}catch (NumberFormatException e){
			d=null;
		}
		return d;
	}
	/**
	 * String.valueOf turns a null Double into "null", which fails to parse in the String overload
	 * and therefore returns null.
	 */
	public static Double getDoubleWithSign(final String strSign, final Double value) {
	    return getDoubleWithSign(strSign, String.valueOf(value));
	}
	
	/**
	 * Unlike getDoubleValueWithSign the value is not scaled: "1.234,56" becomes 1234.56 because
	 * dots are removed and the comma becomes the decimal point, while "1234.56" without a comma is
	 * parsed as is.
	 */
	public static Double getDoubleWithSign(final String strSign, String value) {
	    Double d=null;
		String signString=getSignStr(strSign);
		if(!Utils.isEmpty(value)){
		    try {
		        if (value.contains(",")) //$NON-NLS-1$
		            d = Double.valueOf(signString+value.replace(".", "").replace(",", ".")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		        else
		            d = Double.valueOf(signString+value);
	        } catch (NumberFormatException e) {
	            d=null;
	        }
		}
		return d;
	}
	/*
	 * Só será gravada a primeira vez
	 */
	public static String getFirstAccessVejaComoFunciona(Context context, String numeroCartao) {

		// Returns the first-access timestamp for numeroCartao, recording the current time on the
		// first call; later calls return the stored value.
		Calendar now = Calendar.getInstance();
		String resp = null;

		try {
			JSONObject jsonObject;
			String resultJson = SecurePreferences.get( context, VEJA_COMO_FUNCIONA_FIRST_ACCESS );
			// A missing preference starts an empty map so the first card can be added.
			if ( resultJson == null ){
				resultJson = "{}";
			}
			jsonObject = new JSONObject( resultJson );
			if ( jsonObject.has( numeroCartao ) == false ) { // primeira vez
				resp = DataUtils.formatDate( now.getTime(), Utils.YYYY_MM_DD_HH_MM_SS_SSS );
				jsonObject.put( numeroCartao, resp );
				SecurePreferences.set( context, VEJA_COMO_FUNCIONA_FIRST_ACCESS, jsonObject.toString() );
			} else {
				resp = jsonObject.getString( numeroCartao );
			}

		} catch ( JSONException e ) {
			AppLogger.logError( TAG, e.getMessage(), e );
			resp = DataUtils.formatDate( now.getTime(), Utils.YYYY_MM_DD_HH_MM_SS_SSS );
		}
		return resp;
	}
	/*
	 * Só será gravada a primeira vez
	 */
	public static String getFirstTimeEnter(Context context, String numeroCartao) {
		// Reads the timestamp written by setFirstTimeEnter; a missing preference or a card not in
		// the map makes getString throw, which is logged and leaves "".
		String resultado = "";
		try{
	        String resultJson = SecurePreferences.get(context, FIRST_TIME_ENTER);
	        JSONObject jsonObject  = new JSONObject();
	        if( resultJson != null )
	        	jsonObject  = new JSONObject(resultJson);
	        
	        resultado = jsonObject.getString(numeroCartao);
		}catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
		}
        return resultado;
    }
	/**
	 * Wraps the two colours as start and end of the gradient drawable.
	 */
	public static Drawable getGradientBackground(final int colorStart, final int colorEnd) {
		final int[] color={colorStart,colorEnd};
		return new GradientBackground(color);
	}
	/**
	 * Fallback menu definition as a JSON object with a "menus" array; names contain "\n" to break
	 * labels over two lines, the first entry's mod comes from AppConfig.getHomePage(), and vis "N"
	 * entries are present but marked hidden.
	 */
	public static String getHardCoddedJson() {
		String strHardCoded = "{\"menus\": ["  
		+  " {\"id\":0, \"pos\":\"1\", \"nom\":\"meu" + "\n" + "cartão\",                 \"img\":\"user.png\",                    \"dest\":\"APP\",     \"mod\":\""+AppConfig.getHomePage()+"\",                                                                                       \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ 
		+  " {\"id\":9, \"pos\":\"2\", \"nom\":\"melhor data" + "\n" + "de compra\",      \"img\":\"datacompra.png\",              \"dest\":\"APP\",     \"mod\":\"DATACOMPRA\",                                                                                        \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$ 
		+  " {\"id\":4, \"pos\":\"3\", \"nom\":\"consulta de" + "\n" + "lançamentos\",    \"img\":\"fatura.png\",                  \"dest\":\"WEBVIEW\", \"mod\":\"CONSULTAFATURA\",                                                                                    \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":11,\"pos\":\"4\", \"nom\":\"consulta" + "\n" + "limite\",            \"img\":\"limite.png\",                  \"dest\":\"APP\",     \"mod\":\"LIMITE\",                                                                                            \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		+  " {\"id\":1, \"pos\":\"5\", \"nom\":\"benefícios" + "\n" + "e descontos\",     \"img\":\"desconto.png\",                \"dest\":\"WEBVIEW\", \"mod\":\"DESCONTOS\",          \"url\":\"http://203.0.113.10/mobilecard/Descontos/BeneficiosDescontos.aspx\", \"logado\":\"N\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"}," //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":10,\"pos\":\"6\", \"nom\":\"código para" + "\n" + "pagamento\",      \"img\":\"mcodigopagamento.png\",        \"dest\":\"APP\",     \"mod\":\"IPTE\",                                                                                              \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":5, \"pos\":\"7\", \"nom\":\"parcelamento" + "\n" + "de fatura\",     \"img\":\"parcelamento.png\",            \"dest\":\"WEBVIEW\", \"mod\":\"PARCELAMENTOFATURA\",                                                                                \"logado\":\"S\", \"vis\":\"S\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":8, \"pos\":\"8\", \"nom\":\"aviso" + "\n" + "viagem\",               \"img\":\"viagem.png\",                  \"dest\":\"WEBVIEW\", \"mod\":\"VIAGEM\",                                                                                            \"logado\":\"S\", \"vis\":\"N\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"}," //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":3, \"pos\":\"9\", \"nom\":\"solicitação de" + "\n" + "cartão\",      \"img\":\"cartoes.png\",                 \"dest\":\"WEBVIEW\", \"mod\":\"CONHECACARTOES\",                                                                                    \"logado\":\"N\", \"vis\":\"N\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"},"    //$NON-NLS-1$   //$NON-NLS-2$ //$NON-NLS-3$
		+  " {\"id\":7, \"pos\":\"10\",\"nom\":\"Menu Usabilidade\",            \"img\":\"iconeparcelamentofatura.png\", \"dest\":\"WEBVIEW\", \"mod\":\"MENUUSABILIDADE\",                                                                                   \"logado\":\"S\", \"vis\":\"N\", \"minandroid\":\"1.0\", \"minios\":\"1.0\"} ]}";
		return strHardCoded;
	}
	/**
	 * Picks the newer help screen only when the application instance exists, its brand flag is
	 * set, a login singleton exists and the logged card is not an additional card; in every other
	 * case, including no login, the older screen is returned.
	 */
	public static Class<?> getHelpActivity() {
		return  ApplicationGeral.getInstance() != null && ApplicationGeral.getInstance().isNorlevik() && SingletonLogin.getInstance() != null  && !SingletonLogin.getInstance().isCartaoAdicional()
				? FaceliftHelpActivity.class
				: FaceliftHelpActivityOld.class;		
	}
	/**
     * Busca imagem definida como default para cada bandeira
     */
    private static Bitmap getImageDefaultCartao(Context context) {
        // Maps the application's brand flags to a default card drawable; the first flag and the
        // second each have their own image, and anything else gets the "card not available" image.
        Bitmap imagemdefault;
        if (ApplicationGeral.getInstance().isCredicard()) {
            imagemdefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.credicard_default);
        } else if (ApplicationGeral.getInstance().isHipercard()) {
            imagemdefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartao_hipercard_default);
        } else {
            imagemdefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartaonaodisponivel);
        }
        return imagemdefault;
    }
    /**
     * Strips ".png" and ".jpg" and looks the rest up as a drawable in this package; "user.png"
     * resolves to the user drawable id, and an unknown name or any error returns 0.
     */
    public static int getImageFromName(String url, Context context) {
    	int id = 0;
    	try {
    		Resources resources = context.getApplicationContext().getResources();
    		String name = url.replace(".png", "").replace(".jpg", "");
    		id=resources.getIdentifier(name, "drawable", context.getPackageName());
    	} catch (Exception e) {
    		AppLogger.logError(TAG, e.getMessage(), e);
    		id = 0;
    	}
    	return id;
    }
    
    /**
     * Cache lookups and writes use the original url as key, even when the image is fetched from
     * the rewritten mobile URL.
     */
    public static Bitmap getImageFromWeb(String url, Context context) throws IOException {
        Bitmap bitmap;
        if (Cache.getFile(url, context) == null) {
            String mobileUrl;
            // Inserts a "/mobile/" folder before the file name and forces a .png extension, so
            // ".../img/card.gif" becomes ".../img/mobile/card.png"; URLs that already contain
            // "/mobile/" or "sem_imagem" are used unchanged.
            if (!url.contains("/mobile/") && !url.contains("sem_imagem")) {
                int lastSlash = url.lastIndexOf("/");
                String urlMobile = url.substring(0, lastSlash) + "/mobile/" + url.substring(lastSlash + 1, url.length());
                mobileUrl = urlMobile.substring(0, urlMobile.lastIndexOf(".")) + ".png";
                AppLogger.logDebug("IMG", mobileUrl);
            } else {
                mobileUrl = url;
            }
            // The "no image" marker never triggers a download; it maps straight to the brand
            // default through setImagemCartaoDefault.
            if (url.contains("sem_imagem.gif")) {
                bitmap = setImagemCartaoDefault(context);
            } else if (existsUrl(mobileUrl)) {
                URL bitUrl;
                bitUrl = new URL(mobileUrl);
                URLConnection con = bitUrl.openConnection();
                con.connect();
                InputStream is = con.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
                // Content that is not a decodable image returns the brand default without caching
                // anything.
                if (bitmap == null) {
                    return getImageDefaultCartao(context);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the decoded bitmap as PNG for the cache; PNG is lossless, so the
                // quality argument 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                byte[] imagem = baos.toByteArray();
                Cache.putFile(url, imagem, context);
            } else { // Seta com a imagem não disponivel
                if (ApplicationGeral.getInstance().isCredicard()) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.credicard_default);
                } else if (ApplicationGeral.getInstance().isHipercard()) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartao_hipercard_default);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartaonaodisponivel);
                }
            }
        } else if (url.contains("sem_imagem.gif")) { // Seta com a imagem default
            if (ApplicationGeral.getInstance().isCredicard()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.credicard_default);
            } else if (ApplicationGeral.getInstance().isHipercard()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartao_hipercard_default);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartaonaodisponivel);
            }
        } else {						//carrega a imagem do cache
            // Cache hit: decodes the stored bytes; decodeByteArray returns null if they are not an
            // image.
            byte[] imagem =  Cache.getFile(url, context); 
            bitmap = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
        }
        return bitmap;
    }
    /**
     * Busca a imagem usando a url informada, sem alterá-la;
     * se não existir, usa a imagem default da bandeira.
     */
    public static Bitmap getImageFromWebConsultaLancamentos(String url, Context context) throws IOException {
        // Same cache, HEAD check and PNG caching as getImageFromWeb, but the URL is used untouched
        // and every fallback goes through getImageDefaultCartao.
        Bitmap bitmap;
        if (Cache.getFile(url, context) == null) {
            if (existsUrl(url)) {
                URL bitUrl;
                bitUrl = new URL(url);
                URLConnection con = bitUrl.openConnection();
                con.connect();
                InputStream is = con.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                bitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
                if (bitmap == null) {
                    return getImageDefaultCartao(context);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                byte[] imagem = baos.toByteArray();
                Cache.putFile(url, imagem, context);
            } else { // Seta com a imagem não disponivel 
            	bitmap = getImageDefaultCartao(context);
            }
        } else if (url.contains("sem_imagem.gif")) { // Seta com a imagem default  
        	bitmap = getImageDefaultCartao(context);
        } else {						//carrega a imagem do cache
            byte[] imagem =  Cache.getFile(url, context); 
            bitmap = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
        }
        return bitmap;
    }
    /**
     * Like getImageFromWebConsultaLancamentos with the URL untouched, but every fallback except
     * the uncached "no image" marker uses the drawable argument, whatever the brand.
     */
    public static Bitmap getImageFromWebWithoutOverrideURL(String url, Context context,int drawable) throws IOException {
    	Bitmap bitmap;
        if (Cache.getFile(url, context) == null) {
        	// Only this uncached "no image" case uses the brand default from
        	// setImagemCartaoDefault rather than the drawable argument.
        	if (url.contains("sem_imagem.gif")) { // Seta com a imagem default
        		bitmap = setImagemCartaoDefault(context);
        	} else if (existsUrl(url)) {
        		URL bitUrl;
	            bitUrl = new URL(url);
	            URLConnection con = bitUrl.openConnection();
	            con.connect();
	            InputStream is = con.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            bitmap = BitmapFactory.decodeStream(bis);
	            bis.close();
	            is.close();
	            if (bitmap == null) {
	                return BitmapFactory.decodeResource(context.getResources(), drawable);
	            }
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
	            byte[] imagem = baos.toByteArray();
	            Cache.putFile(url, imagem, context);
            } else { // Seta com a imagem não disponivel
                if (ApplicationGeral.getInstance().isCredicard()) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
                }
        	}
        } else if (url.contains("sem_imagem.gif")) { // Seta com a imagem default
       		if (ApplicationGeral.getInstance().isCredicard()) {
            	bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        	} else {
        		bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        	}
        } else {						//carrega a imagem do cache
            byte[] imagem =  Cache.getFile(url, context); 
            bitmap = BitmapFactory.decodeByteArray(imagem, 0, imagem.length);
        }
        return bitmap;
    }
    /**
     * Absolute value in hundredths, truncated: 12.345 gives 1234 and -1.5 gives 150.
     */
    public static int getIntWith2Decimals(double d) {
        return (int) Math.abs(100.0 * d);
    }
	/**
	 * Returns the first menu item whose mod equals PMod ignoring case; no match, a null list or
	 * any other error gives null.
	 */
	public static final ItemMeuCartaoLinkHelper getItemByMod( String PMod, MenuCartaoLinkHelper menuCartao ) {
		try{
			Iterator<ItemMeuCartaoLinkHelper> itMnuCartoes = menuCartao.Menus.iterator();
			ItemMeuCartaoLinkHelper itemMeuCard;
			while (itMnuCartoes.hasNext()) {
				itemMeuCard = itMnuCartoes.next();
				if (PMod.equalsIgnoreCase(itemMeuCard.mod)){
					return itemMeuCard;
				}
			}
		}catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
		}
		return null;
	}	
	 /**
	  * Reads the value setLastTimeEnter stored under the logged card's final digits, in
	  * "dd/MM/yyyy - HH:mm" format; errors are logged and give "", but a missing key returns
	  * whatever SecurePreferences yields for it.
	  */
	 public static String getLastTimeEnter(Context context) {
		 String resultado = "";
		 try{
			resultado =   SecurePreferences.get(context, LoginActivity.getFinalCartaoLogado());
		 }catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
		 }
		return resultado; 
	 }
	 /**
	  * Recupera a data em que foi usada a ultima vez a tela de voz1 do incentivo.
	  */
	 public static String getLastUseIncentivoLocalNotification(Context context) {
	     // Counterpart of setLastUseIncentivoLocalNotification; the value is a yyyy-MM-dd date.
	     return getLastUsedDateFor(INCENTIVO_LOCAL_NOTIFICATION_LAST_USE_DATE, context);
	 }
	 /**
	  * Counterpart of setLastUseTokenTimeEnter, read under the same CPF-prefixed key.
	  */
	 public static String getLastUseTokenTimeEnter(Context context) {
		 return getLastUsedDateFor(USE_TOKEN_TIME_ENTER, context);
	 }
	 /**
	  * The key is the CPF of LoginActivity.mclh followed by the suffix, so each user has separate
	  * dates; an exception, such as when mclh is not set yet, is logged and "" is returned.
	  */
	 private static String getLastUsedDateFor( final String lastUseDateToken, Context context ) {
		 String resultado = "";
		 try{
	         resultado = SecurePreferences.get( context, LoginActivity.mclh.getCPF() + lastUseDateToken );
		 } catch ( Exception e ) {
			 AppLogger.logError( TAG, e.getMessage(), e );
		 }
		 return resultado;
	 }
    // Carrega o menu do assets apenas na primeira chamada
    public static String getMenu() {
        // A null or empty cache triggers another asset read, so a failed read (null) is retried on
        // the next call.
        if (StringUtils.isEmpty(menuNorleVik)) {
            menuNorleVik = getMenuDirect();
        }

        return menuNorleVik;
    }
    /**
     * Always rereads menu.txt from the assets, bypassing the cache; getMenu uses it to fill the
     * cache.
     */
    public static String getMenuDirect(){
    	return  writeStrFileAsset("menu.txt");
    }
    /**
     * SneakyThrows lets the checked FaceliftException escape without being declared.
     */
    @SneakyThrows
    public static String getMobileADM(String deviceId, String userId, String chave) throws IOException {
        // The three values are inserted without JSON escaping, so they must not contain quotes or
        // backslashes.
        String json = String.format("{\"deviceId\":\"%s\",\"userId\":\"%s\",\"chave\":\"%s\"}", deviceId, userId, chave);
        String serviceUrl = AppConfig.getServiceUrl();
        // Points the shared secure-request configuration at the current service URL before the
        // handler is built, then marks the service session.
        Configuration.setServer(serviceUrl);
        ApplicationGeral.serviceSessionCalled();
        RequestProperties properties = new RequestProperties(json, "ConsultaMobileADM", AppConfig.getUserAgent());
        CryptoHandler cryptoHandler = new CryptoHandler(properties, userId, "ConsultaMobileADM");
        try {
            return cryptoHandler.getData();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new FaceliftException(e);
        }
    }
    /**
     * Keeps only words longer than one character, joined by single spaces: "JOSE D SILVA" gives
     * "JOSE SILVA"; a one-word or null name gives "".
     */
    public static String getNameAndLastName(String nome) {
        StringBuilder nameComplete = new StringBuilder();
        try {
            String[] nomes = nome.split(" ");
            if(nomes != null && nomes.length > 1){
            	for(String text : nomes){
                    // Once the builder holds a kept word (two or more characters), further kept
                    // words are preceded by a space.
                    if(nameComplete.length() > 1 ){
                        if(text.length() > 1){
                            nameComplete.append(" ");
                            nameComplete.append(text);
                        }
                    }else{
                        if(text.length() > 1){
                            nameComplete.append(text);
                        }                    
                    }
            	}
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return nameComplete.toString();
    }
	/**
	 * Counter stored by setNumeroAcesso under the logged card's final digits plus
	 * USE_TOKEN_ACCESS_COUNT; absent or empty gives 0, while an unparsable value or any error
	 * gives 10.
	 */
	public static Integer getNumeroAcesso(Context context) {
		Integer resultado = 0;
		try{
	        String resultJson = SecurePreferences.get(context, LoginActivity.getFinalCartaoLogado()+USE_TOKEN_ACCESS_COUNT);
	        if(resultJson!=null &&!resultJson.isEmpty())
	        	resultado = Integer.valueOf(resultJson);
		}catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
			resultado = 10;
		}
        return resultado;
	}
	/**
	 * Devolve o próximo mes (Para ser utilizado no menu > melhor data de compra)
	 * para colocar o nome do botao.
	 */
	public static final String getProximeMes(int mList, Context context) {
		// mList is a 1-based month; 12 wraps to 1, so the name is meses[0], and mList 3 returns
		// meses[3], the fourth entry.
		String [] meses = context.getResources().getStringArray(R.array.meses);
		int proxMes =mList+1;
		if(proxMes==13){
			proxMes=1;
		}
		return meses[proxMes-1];
	}
	/**
	 * Maps the statement sign to an arithmetic sign: null, "" or "D" become "+", "C" becomes "-",
	 * and anything else is returned unchanged for the caller to parse.
	 */
	public static String getSignStr(final String strSign) {
		String signString=strSign;
		if(Utils.isEmpty(signString) || "D".equals(signString) ){ //$NON-NLS-1$ //$NON-NLS-2$
			signString="+"; //$NON-NLS-1$
		}else if("C".equals(signString)){ //$NON-NLS-1$
			signString="-"; //$NON-NLS-1$
		}
		return signString;
	}
	    /**
	     * Pega a imagem passando a url completa.
	     * Não modifica a url no momento de enviar para o servidor.
	     */
    	public static Bitmap getSimplesImage(String url) {
    		// Fetches the URL with an Apache HttpClient GET, buffers the whole body, then decodes
    		// it; any failure, including a non-image body, returns null.
    		Bitmap imagem = null;
	        try {
	        	URL urlimage = new URL ( url);
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpGet request = new HttpGet(urlimage.toURI());
	            HttpResponse response = httpclient.execute(request);                    
	            HttpEntity httpEntity = response.getEntity();
	            BufferedHttpEntity bufHttpEntEntity = new BufferedHttpEntity(httpEntity);
	            InputStream inputStream = bufHttpEntEntity.getContent();
	            imagem = BitmapFactory.decodeStream(inputStream);
	        } catch (Exception e) {
	            AppLogger.logError(TAG, e.getMessage(), e);
	        }
	        return imagem;
	    }
    	/**
    	 * Reads the asset as UTF-8 and joins lines with no separator, so line breaks are dropped;
    	 * a missing asset gives "".
    	 */
    	public static String getStringFileFromAssets(Context context, String fileName) {
    		String retorno = "";

    		try {
    			StringBuilder builder = new StringBuilder();

    			InputStream input   = context.getAssets().open(fileName);
    			InputStreamReader isr = new InputStreamReader(input, UTF_8);
    			BufferedReader reader = new BufferedReader(isr);

    			String readLine;
    			while ((readLine = reader.readLine()) != null) {
    				builder.append(readLine);
    			}

    			reader.close();
    			return builder.toString();
    		} catch (IOException e) {
    			AppLogger.logError("Utils", "Erro ao carregar o assets", e);
    		}

    		return retorno;
    	}
	/**
	 * Returns the timestamp saved by saveUltAccess under "ultAcces".
	 */
	public static String getUltAccess(Context context) {
	   return SecurePreferences.get( context, "ultAcces");
	}
    /**
     * Returns the package versionName, or null if the package info cannot be read.
     */
    public static CharSequence getVersionApp(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return versionName;
    }
	/**
	 * Armazena a semente do token
	 */
	public static void gravaSemente(Context context, MenuLinkHelper menu) {
		// Stores menu.semente, which possuiSemente later requires to be at least 15 characters
		// long.
		AppLogger.logError("CARDAPP", "Token: Gravando Semente" );	 //$NON-NLS-1$ //$NON-NLS-2$
		SecureStore.put( context, TOKEN_SEMENTE, menu.semente );
	}
    /**
     * Always downloads and overwrites the cache file for url, unlike getBitmapFromCache, which
     * downloads only when the cached file cannot be decoded.
     */
    public static void hardCodedImageCache(String url, FileCache fileCache) throws IOException {
        File f = fileCache.getFile(url);
        URL imageUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        copyToFile(conn, f);
    }
	/**
	 * Esconde o teclado virtual usando a view que está com o foco.
	 *
	 * @param activity
	 * @return true se o teclado foi escondido, caso contrario false
	 */
	public static boolean hideVirtualKeyboard(Activity activity) {
		// Uses the view that currently has focus; with no focused view it returns false without
		// calling the input manager.
		return hideVirtualKeyboard(activity, activity.getCurrentFocus());
	}
	/**
	 * Esconde o teclado virtual para a view informada.
	 *
	 * @param activity
	 * @param view
	 *            view cujo teclado deve ser escondido
	 * @return true se o teclado foi escondido, caso contrario false
	 */
	public static boolean hideVirtualKeyboard(Activity activity, View view) {
		// The window token of view identifies which window's keyboard to close.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		return imm != null && view != null ?
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0) :
					false;
	}
    /**
     * Usado para verificar se o celular tem conexão á internet
     */
    public static boolean isConnected(Context context) {
        // Looks only at the active network; unlike isOnline it returns false when no network is
        // active.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	/**
	 * Only null and "" are empty; a string of spaces is not.
	 */
	public static boolean isEmpty(String text) {
		return(text==null) || text.equals("");
    }
	/**
	 * Descobre se a activity já foi finalizada.
	 * Versão 1: se a activity implementar FinishedAwareActivity checa pelo valor interno
	 * Versão 2: se a sdk for >= 17 usa um método nativo do android
	 *
	 * @return false se não for possível saber
	 */
	public static boolean isFinished(Activity activity) {
		// An activity implementing FinishedAwareActivity is asked first even on newer API levels;
		// otherwise isDestroyed is used from API 17.
		if (activity instanceof FinishedAwareActivity)
			return ((FinishedAwareActivity)activity).isFinished();
		else
			return Build.VERSION.SDK_INT >= 17 ? activity.isDestroyed() : false;
	}
	/**
	 * Logged in means a login singleton that already has a menu.
	 */
	public static boolean isLogado(SingletonLogin login) {
		return login != null && login.getMenu() != null;
	}
	public static boolean isNotEmpty(String cpf) {
		return !isEmpty(cpf);
	}
	/**
	 * Descobre se o aplicativo tem conexão à internet.
	 * Note que isso não garante que o aplicativo já tenha conexão devido a atrasos do android na
	 * atualização do estado da rede.
	 *
	 * @param context
	 * @return true se parece ter conexão com internet, caso contrário false
	 */
	public static boolean isOnline(Context context) {
		// Scans every network and returns true as soon as one is in the CONNECTED state.
		boolean online = false;
		final ConnectivityManager conMgr =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ((conMgr != null)) {
			NetworkInfo[] connections = conMgr.getAllNetworkInfo();
			if (connections != null) {
				for (int i = 0; i < connections.length; i++) {
					if (connections[i].getState() ==
							NetworkInfo.State.CONNECTED) {
						online = true;
						break;
					}
				}
			}
		}
		return online;
	}
	/**
	 * Loads without the circular transformation.
	 */
	public static void loadImage(ImageView imageView, String url, Context context) {
		loadImage(imageView, url, context, false);
	}
	public static void loadImage(ImageView imageView, String url, Context context, boolean convertToCircularBitmap) {
		// Delegates to the application's shared image loader, which owns caching and display.
		ApplicationGeral.getInstance().getImageLoader().displayImage(url, imageView, convertToCircularBitmap);
	}
    /**
     * Função debug para mostrar mensagens de log longas em partes de 4000 caracteres.
     */
    public static void longDebugLog(String tag, String msg) { 
        // Splits into 4000-character pieces by recursion; a 9000-character message is logged as
        // 4000, 4000 and 1000.
        if( msg.length() > 4000 ) {
            AppLogger.logError( tag, msg.substring(0, 4000) ); 
            longDebugLog( tag, msg.substring(4000) ); 
        } else { 
            AppLogger.logError( tag, msg ); 
        } 
    }
    /**
     * Stricter than contemSemente: the seed must be non-null, non-empty and at least 15
     * characters.
     */
    public static boolean possuiSemente(Context context) {
    	String semente = carregaSemente(context);
    	return  semente != null &&  !semente.equals("") && semente.length() >= 15;
    }
    /**
     * Retira tudo o que vem a partir do primeiro ponto (extensão e o que vier depois).
     */
	public static String removeImageExtension( final String url ) {
		// Splits on the first dot, so "logo.png?v=2" gives "logo"; a string without dots is
		// returned as is.
		String urlSemParametros = url;
		if( url.contains( "." ) ) {
			String[] split = url.split( "\\." );
			urlSemParametros = split[ 0 ];
		}
		return urlSemParametros;
	}
	/**
	 * Removes both separators, so "1.234,56" becomes "123456", i.e. the amount in cents as text.
	 */
	public static String removeMoeda(String valor) {
		valor = valor.replace(".", "");
		valor = valor.replace(",", "");
		return valor;
	}
	/**
	 * Changes the given list in place; nothing happens when dadosCartao or Occurs is null.
	 */
	public static void retirarNullDeOccurs(final MenuCartaoLinkHelper dAux) {
		// Remove as ocorrencias nulas


		if( dAux.dadosCartao != null && dAux.dadosCartao.Occurs != null ) {

			List<OcorrenciaHelper> occurs = dAux.dadosCartao.Occurs;
			// Iterates from the end so remove(i) only shifts elements that have already been
			// checked.
			for(int i=occurs.size()-1; i>=0; i -- ){
				OcorrenciaHelper ocorrencia = occurs.get(i);
				if( ocorrencia == null ) {
					occurs.remove(i);
				}
			}

		}


	}
    /**
     * Downloads urlXml line by line and writes the text to caminhoArquivo; returns false when the
     * download failed or the write threw, true otherwise.
     */
    public static boolean salvaXML(String caminhoArquivo, String urlXml) throws IOException {
        File arquivo = new File(caminhoArquivo);
        if (arquivo.exists()) arquivo.createNewFile();
            boolean sucess = true;
            StringBuffer lines = null;
            try {
            	URL url = new URL(urlXml);
                HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
                conexao.setRequestMethod("GET");
                conexao.connect();
                int r = conexao.getResponseCode();
                System.out.println(r);
                InputStream in = conexao.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                lines = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
	                lines.append(line);
                    // Each line gets a '\r' terminator because readLine strips the original line
                    // ends.
                    lines.append('\r');
                }
                reader.close();
                String str = lines.toString();
            } catch (Exception ex) {
            AppLogger.logError(ex);
            }
            // lines stays null only when the connection or reading failed before the buffer was
            // created.
            if (lines == null) {
                return false;
            }
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(arquivo));
                writer.write(lines.toString());
                writer.close();
            } catch (IOException e) {
                AppLogger.logError(e);
                sucess = false;
            }
        return sucess;
    }
    /**
     * Stores the data only in SecurePreferences under "cc"; the file argument is not used.
     */
    public static void saveEncryptedDataToFile(Context context, File file,  String encryptedData) {
        SecurePreferences.set(context, "cc", encryptedData);
    }
	/**
	 * Saves the current time in YYYY_MM_DD_HH_MM_SS_SSS format, read back by getUltAccess.
	 */
	public static void saveUltAccess(Context context) {
	    Date data = new Date();
	    SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
	    String strRetorno = sdf.format(data);
	    SecurePreferences.set(context, "ultAcces", strRetorno);
	}
	/**
	 * Records the first-entry time for numeroCartao only once; if it is new but the logged card's
	 * final digits already have an entry, that earlier time is copied, so both keys share one
	 * first-access moment.
	 */
	public static void setFirstTimeEnter(Context context, String numeroCartao) {
		try{
	        String resultJson = SecurePreferences.get(context, FIRST_TIME_ENTER);
	        String finalCartaoLogado = LoginActivity.getFinalCartaoLogado(); 
	        JSONObject jsonObject  =  new JSONObject();
	        if( resultJson != null ){
	        	jsonObject  = new JSONObject(resultJson);
	        }
	        // An existing entry for numeroCartao is never overwritten, and nothing is saved in
	        // that case.
	        if (jsonObject.has(numeroCartao) == false) { // primeira vez
	        	String strRetorno = "";
	        	if (jsonObject.has(finalCartaoLogado) == false) { // primeira vez
		            Date data = new Date();
		            SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
		            strRetorno = sdf.format(data);
		            jsonObject.put(numeroCartao, strRetorno);
	        	} else {
	        		String primeiroAcesso = jsonObject.getString(finalCartaoLogado);
	        		jsonObject.put(numeroCartao, primeiroAcesso);
	        	}
	        	SecurePreferences.set(context, FIRST_TIME_ENTER, jsonObject.toString());
	        }
		}catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
		}
    }
	/**
	 * A partir da bandeira do cartao foi definida uma imagem default para cartoes encerrados ou nome não encontrado.
	 */
	private static Bitmap setImagemCartaoDefault(Context context) {
	    // Brand defaults with the checks in a different order than getImageDefaultCartao: the
	    // first flag has its own image, the second maps to the "card not available" image, and any
	    // other brand gets the third default.
	    Bitmap bitmap;
	    if (ApplicationGeral.getInstance().isCredicard()) {
	    	bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.credicard_default);
	    } else if (ApplicationGeral.getInstance().isNorlevik()){
	    	bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartaonaodisponivel);
	    }else {
	    	bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cartao_hipercard_default);
	    }
	    return bitmap;
	}
    /**
     * Overwrites the entry keyed by the logged card's final digits on every call, so
     * getLastTimeEnter returns the most recent entry, not the first.
     */
    public static void setLastTimeEnter(Context context) {
	    try{
	        String card_a = LoginActivity.getFinalCartaoLogado();
	        Date data = new Date();
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm"); //$NON-NLS-1$
	        String strRetorno = sdf.format(data);
	        SecurePreferences.set(context, card_a, strRetorno);
	    }catch(Exception e){
	    	AppLogger.logError(TAG, e.getMessage(), e);
	    }
	}
    /**
     * Define a ultima data de uso para a tela de incentivo.
     */
    public static void setLastUseIncentivoLocalNotification(Context context) {
        // Stores today's date, so several calls on one day leave the same value.
        setLastUsedDateFor(INCENTIVO_LOCAL_NOTIFICATION_LAST_USE_DATE, context);
    }
    /**
     * Stores today's date under the CPF-prefixed token key.
     */
    public static void setLastUseTokenTimeEnter(Context context) {
		setLastUsedDateFor(USE_TOKEN_TIME_ENTER, context);
	}
    /**
     * Reads LoginActivity.mclh directly, so it must only be called after login has set it; the
     * exception is not caught here.
     */
    private static void setLastUsedDateFor(final String lastUsedDateToken, Context context) {
        String cpf = LoginActivity.mclh.getCPF();
        Date data = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
        String strRetorno = sdf.format(data);
        SecurePreferences.set(context, cpf + lastUsedDateToken, strRetorno);
    }
    /**
     * Replaces the cached menu; a null or empty value makes the next getMenu reload the asset.
     */
    public static void setMenu(String html) {
        menuNorleVik = html;
    }
	/**
	 * Saved as a decimal string; a null i throws inside the try and is only logged.
	 */
	public static void setNumeroAcesso(Context context, Integer i) {
		try{
	        String card_a = LoginActivity.getFinalCartaoLogado();
	        SecurePreferences.set(context, card_a+USE_TOKEN_ACCESS_COUNT, i.toString());
		}catch(Exception e){
			AppLogger.logError(TAG, e.getMessage(), e);
		}
	}
    /**
     * Muda a cor do texto apos escolher uma aba
     */
	public static void setTextColors( SlidingTabLayout tabHost,
			int indexChosenTab, int corNormal, int corSelecionada ) {
		// The first child of the sliding tab layout holds the tab views; each tab's text view is
		// coloured by whether its index is the chosen one.
		ViewGroup vg = ( ViewGroup ) tabHost.getChildAt( 0 );
		int tabsCount = vg.getChildCount();
		for( int j = 0; j < tabsCount; j++ ) {
			View tabViewChild = vg.getChildAt( j );
			tabViewChild = tabViewChild.findViewById( R.id.tabview_text );
			// A tab without a tabview_text TextView is skipped.
			if( tabViewChild instanceof TextView ) {
				if ( j == indexChosenTab ) {
					 ( ( TextView ) tabViewChild )
                         .setTextColor(corSelecionada );
				} else {
					( (TextView) tabViewChild ).setTextColor( corNormal);
				}
			}
		}
	}
	/**
	 * Same walk as setTextColors, making the chosen tab bold and the others normal; each tab must
	 * contain tabview_text.
	 */
	public static void setTextTypefaces( SlidingTabLayout tabHost, int indexChosenTab ) {
		ViewGroup vg = ( ViewGroup ) tabHost.getChildAt( 0 );
		int tabsCount = vg.getChildCount();
		for( int j = 0; j < tabsCount; j++ ) {
			View tabViewChild = vg.getChildAt( j );
			TextView tvTabChild = ( TextView ) tabViewChild.findViewById( R.id.tabview_text );
			if( j == indexChosenTab ) {
				tvTabChild.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD ) );
			} else {
				tvTabChild.setTypeface( Typeface.defaultFromStyle( Typeface.NORMAL ) );
			}
		}
	}
	/**
	 * Builds the error text from a " Code=" token when present, then shows the dialog on the UI
	 * thread; which dialog appears depends on the brand.
	 */
	public static void showAlertaGenerico(final Activity activity, MensagemErro erroMsgHelper) {
		String erroMsg;
		// The pattern needs a space before "Code=" and some text after its value, so "Falha
		// Code=123 x" matches and gives the code string followed by "123".
		if( erroMsgHelper.getErroMsg().matches(".* Code=(.*) .*") ) {
			String split[]=erroMsgHelper.getErroMsg().split("[ ]+");
			erroMsg = null;
			for (String parametro : split) {
				if(parametro.matches("Code=(.*)")){
					// Splitting the token on "=" keeps the part after it; with several Code=
					// tokens the last one wins.
					String parteQueImporta[] = parametro.split("=");
					erroMsg = activity.getString( R.string.codigo_erro ) +" "+ parteQueImporta[1];
				}
			}
		} else
			erroMsg = activity.getString( R.string.erro_generico );
		final String conteudo = erroMsg + "\n\n" + activity.getString( R.string.conteudo_email );
		// Dialogs must be created on the UI thread, since callers may be on a background thread.
		activity.runOnUiThread( new Runnable() {
		    @Override
			public void run() {
		        if (ApplicationGeral.getInstance().isCredicard()) {
                    DialogUtis.alertDialog(activity, R.string.conexao_perdida_credicard, R.string.voltar);
                } else {
                    // For other brands the confirm dialog's OK button runs a no-op runnable, so
                    // the activity stays open.
                    DialogUtis.alertDialogConfirm( activity, -1, null, activity.getString( R.string.conexao_perdida ), activity.getString( R.string.ok ), onClickNaoEnviarEmail(), null, null );
                }
				
			}
			private Runnable onClickEnviarEmail() {
				Runnable instanceOfRunnable = new Runnable() {
               	 @Override
	                public void run() {
				    EmailUtils.mailToWithSubject( activity, activity.getString( R.string.subject_email ), conteudo,  activity.getString( R.string.email_itau ), false );
	                }
	           };
               return instanceOfRunnable;
          }
			private Runnable onClickNaoEnviarEmail() {
				Runnable instanceOfRunnable = new Runnable() {
               	 @Override
	                public void run() {
		            }
		            };
               return instanceOfRunnable;
          }
		});
	}
	
	/**
	 * Same message parsing as showAlertaGenerico, but the login is cleared and, for the confirm
	 * dialog, the activity is closed.
	 */
	public static void showAlertaGenericoComFinish(final Activity activity, MensagemErro erroMsgHelper) {
		String erroMsg;
		if( erroMsgHelper.getErroMsg().matches(".* Code=(.*) .*") ) {
			String split[]=erroMsgHelper.getErroMsg().split("[ ]+");
			erroMsg = null;
			for (String parametro : split) {
				if(parametro.matches("Code=(.*)")){
					String parteQueImporta[] = parametro.split("=");
					erroMsg = activity.getString( R.string.codigo_erro ) +" "+ parteQueImporta[1];
				}
			}
		} else
			erroMsg = activity.getString( R.string.erro_generico );
		final String conteudo = erroMsg + "\n\n" + activity.getString( R.string.conteudo_email );
		activity.runOnUiThread( new Runnable() {
		    @Override
			public void run() {
		        if (ApplicationGeral.getInstance().isCredicard()) {
		        	// For this brand the login singleton is cleared at once, while the alert is
		        	// still showing.
		        	DialogUtis.alertDialog(activity, R.string.conexao_perdida_credicard, R.string.voltar);
                    SingletonLogin.setInstanceNull();

                } else {
                    // Here the OK handler clears the login and finishes the activity.
                    DialogUtis.alertDialogConfirm( activity, -1, null, activity.getString( R.string.conexao_perdida ), activity.getString( R.string.ok ), onClickNaoEnviarEmail(), null, null );
                }
			}
			private Runnable onClickEnviarEmail() {
				Runnable instanceOfRunnable = new Runnable() {
               	 @Override
	                public void run() {
				    EmailUtils.mailToWithSubject( activity, activity.getString( R.string.subject_email ), conteudo,  activity.getString( R.string.email_itau ), false );
				    SingletonLogin.setInstanceNull();
                    activity.finish();
	                }
	           };
               return instanceOfRunnable;
          }
			
			private Runnable onClickNaoEnviarEmail() {
				Runnable instanceOfRunnable = new Runnable() {
               	 @Override
	                public void run() {
            		SingletonLogin.setInstanceNull();
					activity.finish();
		            }
		            };
               return instanceOfRunnable;
          }
		});
	}
	/**
	 * Wraps a plain error string in MensagemErro so the same parsing applies.
	 */
	public static void showAlertaGenericoComFinish( Activity activity, String erro ) {
		Utils.showAlertaGenericoComFinish( activity, new MensagemErro( erro ) );
	}
	/**
	 * Exibe o teclado virtual para uma view
	 *
	 * @param activity
	 * @param view
	 *            view que ira receber o teclado
	 * @return true se o teclado foi exibido, caso contrario false
	 */
	public static boolean showVirtualKeyboard(Activity activity, View view) {
		// Returns false without a view; otherwise returns what showSoftInput reports.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && view != null ? imm.showSoftInput(view, 0) : false;
	}
	/**
	 * Metodo utilitario para montar o span
	 *
	 * @param textOrigem
	 * @param start
	 * @param end
	 * @param textSizeOriginal
	 * @param textSizeOverrided
	 * @return
	 */
	public static Spanned spanAbsoluteSizeText( CharSequence textOrigem, int start, int end, int textSizeOriginal, int textSizeOverrided ) {
        // A Spannable input is changed in place and returned; other text is copied into a new
        // SpannableString.
        Spannable spanText;
        if( textOrigem instanceof Spannable ) {
            spanText = (Spannable) textOrigem;
        } else {
            spanText = new SpannableString( textOrigem );
        }
        // Aplica o tamanho relativo ao trecho entre start e end
        RelativeSizeSpan biggerThan;
            // The size is relative to the original: 24 over 16 gives a factor of 1.5; the float
            // cast avoids integer division, which would give 1.
            biggerThan = new RelativeSizeSpan( (float)textSizeOverrided / textSizeOriginal );

        spanText.setSpan(biggerThan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        return spanText;
	}

	/**
	 * Enlarges everything after the first occurrence of maximizado: in "R$ 1.234" with "R$ " the
	 * span covers positions 3 to 8; if maximizado is absent the whole text is enlarged.
	 */
	public static Spanned spanAbsoluteSizeText( CharSequence textOrigem, CharSequence maximizado, int textSizeOriginal, int textSizeOverrided ) {
	    String stringOrigem = String.valueOf(textOrigem);
		int index = stringOrigem.indexOf(String.valueOf(maximizado));
		int start = index + maximizado.length();
		int end = textOrigem.length();
		return index == -1 ?  Utils.spanAbsoluteSizeText(textOrigem,0,end,textSizeOriginal,textSizeOverrided) :  Utils.spanAbsoluteSizeText(textOrigem,start,end,textSizeOriginal,textSizeOverrided);
	}

	/**
	 * Testa se a string contem tags de xml/html ou não
	 */
	public static boolean strContainsXmlorHtml(String securitytext) {
		// Only the presence of '<' is tested, so "a < b" counts as markup; the lower-casing has no
		// effect on that test.
		if (securitytext != null) {
			securitytext = securitytext.toLowerCase();
			return securitytext.contains("<");
		}
		return false;
	}
	/**
	 * Parses with the yyyy-MM-dd HH:mm:ss pattern by default.
	 */
	public static Calendar strToDate(String strDate) {
		return strToDate(strDate, YYYY_MM_DD_HH_MM_SS);
	}
	public static Calendar strToDate(String strDate, String formato) {
	    SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
	    Calendar date = Calendar.getInstance();
	    try {
	      // Slash input must be in "dd/MM/yyyy HH:mm:ss" form; it is converted into formato first
	      // so the final parse below sees the expected pattern.
	      if(strDate.contains("/")){
	          String strDataCom = "dd/MM/yyyy HH:mm:ss";
	          Date dt = new SimpleDateFormat(strDataCom).parse(strDate);
	          strDate = new SimpleDateFormat(formato).format(dt);
	      }
	      // Replacing 'T' lets ISO-style text such as "2016-03-05T10:20:30" parse with the
	      // space-separated pattern.
	      date.setTime(dateFormat.parse(strDate.replace("T", " ")));
	    } catch (ParseException pe) {
	      // Parse failures become unchecked exceptions carrying the offending string.
	      throw new IllegalArgumentException(strDate);
	    }
	    return date;
	}
	/**
	 * Lower-cases and trims, then capitalises each word split on single spaces; empty pieces keep
	 * repeated spaces, so "  ana  MARIA " becomes "Ana  Maria".
	 */
	public static String toCapitalizeFirstLetter(String s) {
	    if (s == null) return null;
	    s = s.toLowerCase().trim();
	    StringBuilder str = new StringBuilder(s.length());
	    String[] split = s.split("\\ ");
	    for (int i = 0; i < split.length; i++ ) {
	        String word = split[i];
	        if (i > 0) str.append(" ");
	        if (word.length() > 0) str.append(Character.toUpperCase(word.charAt(0)));
	        if (word.length() > 1) str.append(word.substring(1));
	    }
	    return str.toString();
	}
    /**
     * Resume o nome do usuário.<br>
     * Devolve apenas o primeiro nome; se ele tiver só uma letra, adiciona o segundo nome.
     */
    public static String verifyNameLenght(String name){
    	// "MARIA SILVA" gives "MARIA" and "J SILVA SOUZA" gives "J SILVA"; a single word is
    	// returned unchanged and a null name is logged and returned as null.
    	try{
    		String nomesResumido[] = name.split(" ");
	    	if(nomesResumido != null && nomesResumido.length > 1){
	    		if(nomesResumido[0].length() > 1){
	    			name = nomesResumido[0];
	    		}else{
	    			name = nomesResumido[0] + " " + nomesResumido[1];
	    		}
	    	}
    	}catch(Exception e){
    		AppLogger.logError(TAG, e.getMessage(), e);
    	}
        return name;
    }
	/**
	 * Recebe o nome de um arquivo mantido no assets, lê o conteudo do mesmo
	 * e o devolve como String.
	 * 
	 **/
	public static String writeStrFileAsset(String link) {
		// Despite the name it only reads: the whole asset goes into one buffer sized by
		// available() and is decoded with the default charset; a read error gives null.
		String retorno = null;

        try {
            InputStream is = ApplicationGeral.getInstance().getAssets().open
                    (link);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            retorno = new String(buffer);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        }

        return retorno;
	}

	/**
	 * Reformats a date, e.g. ("2016/03/05", "yyyy/MM/dd", "dd/MM/yyyy") gives "05/03/2016".
	 */
	public static String getHumanReadableDate(String date, String formatoEntrada, String formatoSaida) throws ParseException {
		// Throws ParseException when date does not match formatoEntrada.
		return new SimpleDateFormat(formatoSaida).format(new SimpleDateFormat(formatoEntrada).parse(date));
	}
	/**
	 * Shows a modal, indeterminate "please wait" dialog that the user cannot cancel.
	 */
	public static ProgressDialog showProgress(Activity activity) {
		return ProgressDialog.show(activity, null, activity.getString(R.string.aguarde), true, false);
	}
	/**
	 * Closes the dialog, if any, and returns null for the caller's field.
	 */
	public static ProgressDialog hideProgress(ProgressDialog progressDialog) {
		// Only a dialog still showing is dismissed; null is accepted.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return null;
	}
	/**
	 * Parses an XML reply into a DOM document.
	 */
	public static Document xmlDocument(String xml) {
		// Any parser setup or parse error is rethrown as IllegalArgumentException, so callers need
		// no checked exception handling.
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
