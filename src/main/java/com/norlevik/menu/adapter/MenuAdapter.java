/*
 * List adapter for the menu. Its constructor sets active to "0" on items outside the app version's
 * range in the caller's list, then keeps only active items: highlighted ones ("1") first, then
 * regular ones ("0"), each group in source order. getView fills each row with its name and icon
 * and chooses between a full separator line and a middle one. It uses lastHighlightIndex, where
 * the highlighted group ends, to mark that boundary.
 */
package com.norlevik.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.component.ViewFinder;
import com.norlevik.model.menu.NewItemMenuModel;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private ArrayList<NewItemMenuModel> menuItems;
    private LayoutInflater inflater;
    /**
     * Index of the last highlighted item in menuItems, or -1 when there are none.
     */
    private int lastHighlightIndex = 0;

    private Context context;

    private int displayMode = 1;

    public MenuAdapter(ArrayList<NewItemMenuModel> existingItems, Context cnxt) {

        inflater = LayoutInflater.from(cnxt);
        context = cnxt;

        // The loop changes the caller's items in place, so any other holder of the list sees the
        // "0" flags.
        for(int i =0; i < existingItems.size(); i++){
            NewItemMenuModel item = existingItems.get(i);
            //Obtem a versao atual do app
            String versaoApp = Utils.getVersionApp(cnxt).toString();
            if(compareVersions(versaoApp, item.getMinVersionAndroid()) < 0
                    || compareVersions(versaoApp, item.getMaxVersionAndroid()) > 0){
                existingItems.get(i).setActive("0");
            }
        }

        ArrayList<NewItemMenuModel> items = new ArrayList<NewItemMenuModel>();

        for(int i = 0; i < existingItems.size();i++){

            // Items whose flags are neither "1" nor "0", or whose active is not "1", are dropped.
            // Neither flag may be null, since equals is called on it.
            if(existingItems.get(i).getHighlights().equals("1") && existingItems.get(i).getActive().equals("1")) {

                items.add(existingItems.get(i));
            }
        }

        // With 3 highlighted items this is 2; with none it is -1, which matches no position.
        lastHighlightIndex = items.size() - 1;

        for(int j = 0; j < existingItems.size();j++){

            if(existingItems.get(j).getHighlights().equals("0") && existingItems.get(j).getActive().equals("1")){

                items.add(existingItems.get(j));
            }
        }

        this.menuItems = new ArrayList<NewItemMenuModel>();
        this.menuItems.addAll(items);
    }

    public int getDisplayMode() {
        return displayMode;
    }


    /**
     * A value of 10 is ignored and the previous mode kept.
     */
    public void setDisplayMode(int displayMode) {
        if (displayMode != 10)
            this.displayMode = displayMode;

    }

    public NewItemMenuModel getModelAt(int position) {
        return menuItems.get(position);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getModelAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = inflater.inflate(R.layout.adp_menu, null);

        ImageView imgIcone = (ImageView) ViewFinder.findView(convertView, R.id.icone_menu);
        TextView txtTitulo = (TextView) ViewFinder.findView(convertView, R.id.titulo_menu);
        View lineCompleted = ViewFinder.findView(convertView, R.id.lineComplete);
        View lineInBetween = ViewFinder.findView(convertView, R.id.lineMiddle);

        NewItemMenuModel itemModel = menuItems.get(position);

        txtTitulo.setText(itemModel.getName());

        // The icon is set only when the lookup returns a nonzero resource id, else it is cleared.
        if(Utils.getImageFromName(itemModel.getIcon(), context) != 0)
            imgIcone.setImageResource(Utils.getImageFromName(itemModel.getIcon(), context));
        else
            imgIcone.setImageDrawable(null);

        // Rows are recycled, so both lines are reset before deciding.
        lineCompleted.setVisibility(View.GONE);
        lineInBetween.setVisibility(View.VISIBLE);

        // Full line after the last highlighted row and on the second-to-last row, only for
        // non-additional holders. With 5 items and 2 highlighted, this is positions 1 and 3.
        if((lastHighlightIndex == position || position == menuItems.size() - 2)
                && !SingletonLogin.getInstance().isCartaoAdicional())
            setLinesVisibility(lineCompleted, lineInBetween);

        // An item with id 10 gets the full line whatever the holder type.
        if (itemModel.getId() == 10)
            setLinesVisibility(lineCompleted, lineInBetween);

        return convertView;
    }


    /**
     * Part-by-part numeric comparison with missing parts read as 0, so "3.2" against "3.10" gives
     * -1 (2 < 10), and "3.1 " against "3.1.0" gives 0 after trimming.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int k = 0; k < n; k++) {
            int x = k < pa.length ? Integer.parseInt(pa[k].trim()) : 0;
            int y = k < pb.length ? Integer.parseInt(pb[k].trim()) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * Shows the full line and removes the middle one from the layout.
     */
    private void setLinesVisibility(View viewlineCompleted, View linesInBetween){

        viewlineCompleted.setVisibility(View.VISIBLE);
        linesInBetween.setVisibility(View.GONE);
    }
}
