/*
 * Keeps AppUpdatableEntity rows keyed by packageName through the shared database base class. save
 * builds one packageName condition per entity and gives both lists to addNotRepeatAll. isUpdatable
 * runs a parameterised query and is true when any row matches. deleteApp removes rows matching one
 * package, and clear passes no condition. Exceptions in save, deleteApp and clear are printed and
 * go no further.
 */
package com.lanveno.market.dao;

import android.content.Context;

import com.lanveno.market.entity.AppUpdatableEntity;

import java.util.ArrayList;
import java.util.List;

public class AppUpdatableDao extends AbstractDataBaseDao<AppUpdatableEntity> {

    /**
     * The table name is the entity's simple class name, AppUpdatableEntity.
     */
    private final static String tableName = AppUpdatableEntity.class.getSimpleName();    
    private Context context;

    public AppUpdatableDao(Context context){
        super(tableName, context);
        this.context = context;
    }
    
    public void save(List<AppUpdatableEntity> collects) {
        List<String> whereClause = new ArrayList<String>();
        try{
            // The conditions are built in the same order as the entities, one per entity. A null
            // list throws here and is only printed.
            for(AppUpdatableEntity ae : collects){
                 whereClause.add(" packageName='"+ae.getPackageName()+"'");
            }
            this.addNotRepeatAll(collects, whereClause);
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }

    public boolean isUpdatable(String packageName){
        String selection = "packageName=?";
        String[] selectionArgs = new String[]{packageName};
       
        List<AppUpdatableEntity> result = this.query(null, selection, selectionArgs , null, null, null,  null);
        // A null or empty result both mean not updatable.
        if(result!=null && result.size()>0){
            return true;
        }
        return false;
    }
    
    /**
     * 根据包名删除可更新应用记录
     * @param packageName 应用包名
     */
    public void deleteApp(String packageName){
        try{
            // 包名作为字符串字面量，并转义单引号
            this.delete("packageName='"+String.valueOf(packageName).replace("'", "''")+"'");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 清空可更新应用记录
     */
    @Override
    public void clear() {
        try{
            // A null condition is how this method empties the table.
            this.delete(null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
