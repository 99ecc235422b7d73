/*
 * Keeps per-user favorite app records in a table named after the AppEntity class, using the query,
 * add and delete methods inherited from AbstractDataBaseDao. Each method first rejects a null app
 * or a non-positive appId or userId, returning -1, false or null. It then builds a where clause by
 * joining quoted appId, userId and, for stored favorites, isStore='1' conditions. Exceptions from
 * add and delete are swallowed and reported as -1.
 */
package com.lanveno.market.dao;

import android.content.Context;

import com.lanveno.market.entity.AppEntity;

import java.util.List;

/**
 * 应用收藏
 */
public class AppFavoriteDao extends AbstractDataBaseDao<AppEntity>{
    /**
     * The entity's simple class name doubles as the table name handed to the base constructor.
     */
    private static final String tableName = AppEntity.class.getSimpleName();

    private Context context;

    public AppFavoriteDao(Context context) {
        super(tableName, context);
        this.context = context;
    }

    /**
     * 保存收藏的应用
     * @param app
     * @return
     */
    public long saveFavoriteApp(AppEntity app, int userId){
        if(app==null || userId<=0 || app.getAppId()<=0){
            return -1;
        }
        StringBuilder where = new StringBuilder();
        where.append("appId" + "='" + app.getAppId() + "'");
        where.append(" AND " + "userId" + "='" + userId + "'");
        where.append(" AND " + "isStore" + "='1'");

        // Only rows whose isStore is '1' count here, so an existing row for the same app and user
        // with any other isStore value does not stop add from being called.
        List<AppEntity> record = query(null, where.toString(), null, null, null, null, null);
        // The caller's entity is given the userId even when the method goes on to return -1.
        app.setUserId(userId);
        if(record==null || record.size()<=0){
            app.setIsStore(true);
            try {
                 // Returns whatever add yields; if add throws, control falls through to the -1
                 // below.
                 return add(app);
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * 判断app是否收藏
     * @param app
     * @param userId
     * @return
     */
    public boolean isFavorite(AppEntity app, int userId){
        if(app==null || userId<=0 || app.getAppId()<=0){
            return false;
        }
        StringBuilder where = new StringBuilder();
        where.append("appId" + "='" + app.getAppId() + "'");
        where.append(" AND " + "userId" + "='" + userId + "'");

        List<AppEntity> record = query(null, where.toString(), null, null, null, null, null);
        if(record!=null && record.size()>0){
            // Only the first matching row is read, so its isStore decides the answer; a row that
            // exists with isStore false gives false here but true from isExist.
            boolean store = record.get(0).issStore();
            return store;
        }
        return false;
    }

    /**
     * 是否存在该收藏
     * @param app
     * @param userId
     * @return
     */
    public boolean isExist(AppEntity app, int userId){
        if(app==null || userId<=0 || app.getAppId()<=0){
            return false;
        }
        StringBuilder where = new StringBuilder();
        where.append("appId" + "='" + app.getAppId() + "'");
        where.append(" AND " + "userId" + "='" + userId + "'");

        // Any row for the app and user counts, whatever its isStore value.
        List<AppEntity> record = query(null, where.toString(), null, null, null, null, null);
        if(record!=null && record.size()>0){
            return true;
        }
        return false;
    }

    /**
     * 根据app实体删除
     * @param app
     * @param userId
     * @return
     */
    public long delFavoriteApp(AppEntity app, int userId){
        if(app==null || userId<=0 || app.getAppId()<=0){
            return -1;
        }
        // Forwards to the id-based overload, which runs the id checks again.
        return delFavoriteApp(app.getAppId(),userId);
    }

    /**
     * 根据appId删除
     * @param appId
     * @param userId
     * @return
     */
    public long delFavoriteApp(int appId, int userId){
        if(userId<=0 || appId<=0){
            return -1;
        }
        StringBuilder where = new StringBuilder();
        where.append("appId" + "='" + appId + "'");
        where.append(" AND " + "userId" + "='" + userId + "'");
        try {
            // Removes every row for the app and user, stored or not, and returns delete's result.
            return delete(where.toString());
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取某一用户的所有收藏应用
     * @param userId
     * @return
     */
    public List<AppEntity> getFavoriteApps(int userId){

        // An invalid user yields null rather than an empty list, so callers must check for null.
        if( userId<=0 ){
            return null;
        }

        StringBuilder where = new StringBuilder();
        where.append("userId" + "='" + userId + "'");
        where.append(" AND " + "isStore" + "='1'");
        return query(null, where.toString(), null, null, null, null, null);
    }

}
