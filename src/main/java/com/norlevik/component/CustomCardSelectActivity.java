/*
 * Shows the list of CardModel objects passed in the "list" extra and hands a tapped card back to
 * the caller with RESULT_OK. The card goes in the "extra_info_cartao" extra. cancelSelection ends
 * the screen with RESULT_CANCELED instead. The close icon gets a click listener built around this
 * activity. Every way out goes through the overridden finish, so all of them share the same exit
 * transition.
 */
package com.norlevik.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlevik.activity.BaseActivity;
import com.norlevik.activity.R;
import com.norlevik.model.CardModel;
import com.norlevik.views.TextIconView;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomCardSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CardListAdapter adapter;
    private TextIconView closeIcon;

    /**
     * Package-visible and final, so helper classes in this package can end the screen without a
     * result.
     */
    final void cancelSelection() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void returnSelectedCard(CardModel cartao) {
        // Reuses the launching intent, so the caller also gets back every extra it sent in.
        Intent intent = getIntent();
        intent.putExtra("extra_info_cartao", cartao);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish() for the exit transition to replace the default one.
        overridePendingTransition(R.drawable.style_no_animation, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_select);

        listView = (ListView) findViewById(R.id.lvCardSelection);
        closeIcon = (TextIconView) findViewById(R.id.tivFechar);

        // An absent extra yields null. The adapter is still created with it.
        Serializable listaCartoesSerializable = getIntent().getSerializableExtra("list");
        @SuppressWarnings("unchecked")
        ArrayList<CardModel> cardList = (ArrayList<CardModel>) listaCartoesSerializable;

        adapter = new CardListAdapter(cardList, getBaseContext());
        listView.setAdapter(adapter);
        // The item listener is registered only when there are cards. With a null or empty list,
        // only a toast is shown and taps do nothing.
        if (cardList == null || cardList.isEmpty()) {
            Toast.makeText(this, R.string.nao_existem_cartoes_salvos, Toast.LENGTH_LONG).show();
        } else {
            listView.setOnItemClickListener(this);
        }

        closeIcon.setOnClickListener(new CustomCardSelectClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        // The position maps straight into the adapter's list.
        CardModel auxCartao = (CardModel) adapter.getItem(position);
        returnSelectedCard(auxCartao);
    }
}
