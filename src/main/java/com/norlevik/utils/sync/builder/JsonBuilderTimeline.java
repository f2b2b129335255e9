/*
 * Builds the timeline payload from args[0]. For an additional-card login, it also copies FaturaID
 * and FaturaOP from the session menu.
 */
package com.norlevik.utils.sync.builder;

import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.sync.model.JsonEntity;
import com.norlevik.utils.sync.model.TimelineOutJson;

public class JsonBuilderTimeline extends JsonBuilderTemplate {

    @Override
    protected JsonEntity getEntity(String[] args) {
        TimelineOutJson entity = new TimelineOutJson();

        if (args.length > 0) entity.setId_cartao(args[0]);

        // Runs only when the login is an additional card. It scans the menu list in order and uses
        // the first item whose mod is "MENUUSABILIDADE". With no menu, an empty list or no match,
        // both fields stay unset.
        if( SingletonLogin.getInstance().isCartaoAdicional() ){

            MenuLinkHelper mlh = SingletonLogin.getInstance().getMenu();
            if( mlh != null ){
                if( !mlh.getMenus().isEmpty() ) {

                    for( int i = 0; i < mlh.getMenus().size(); i++ ) {

                        ItemLinkHelper ilh = mlh.getMenus().get(i);
                        if(ilh.getMod().equals("MENUUSABILIDADE")){

                            entity.setFaturaID(ilh.getIds());
                            entity.setFaturaOP(ilh.getOp());

                            break;
                        }
                    }
                }
            }
        }

        return entity;
    }

}
