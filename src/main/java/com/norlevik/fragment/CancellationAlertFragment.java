/*
 * A fragment that shows the cancellation notice: its text is rendered from an HTML string
 * resource, and two buttons, history and invoice PDF, both report to one listener supplied by the
 * host through setClickListener.
 */
package com.norlevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;

public class CancellationAlertFragment extends Fragment {
    public static CancellationAlertFragment newInstance() {
        CancellationAlertFragment fragment = new CancellationAlertFragment();
        
        Bundle args = new Bundle();
        fragment.setArguments(args);
        
        return fragment;
    }
    
    /**
     * Kept only in this field, not in the arguments, so a new instance needs setClickListener
     * again; it is read in onViewCreated, so set it before the view is created.
     */
    private OnClickListener clickListener;
    
    public CancellationAlertFragment() {}
    
    public void setClickListener(OnClickListener clickListener) {
    	this.clickListener = clickListener;
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alerta_cancelamento, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        TextView txtDescricao = (TextView) view.findViewById(R.id.txtDescricao);
        
        Button btHistorico = (Button) view.findViewById(R.id.btHistorico);
        Button btFaturaPdf = (Button) view.findViewById(R.id.btFaturaPDF);
        
        // Both buttons share the listener, which has to tell them apart by the clicked view.
        btFaturaPdf.setOnClickListener(clickListener);
        btHistorico.setOnClickListener(clickListener);
        
        txtDescricao.setText(Html.fromHtml(getString(R.string.dialog_cancelamento_descricao)));
    }

}
