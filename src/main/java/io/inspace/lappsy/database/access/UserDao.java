/*
 * Writes single users and looks users up by id through the DatabaseHelper user DAO.
 */
package io.inspace.lappsy.database.access;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.inspace.lappsy.model.User;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDatabaseAccess {

    public UserDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    public void saveUser(User user) {
        try {
            // createOrUpdate inserts a new user or overwrites the row that has the same id.
            databaseHelper.getUserDao().createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<User> findUsersById(int userId) {
        // Becomes an empty list when no user has the id, and stays null when any exception is
        // thrown while building or running the query.
        List<User> users = null;
        try {
            QueryBuilder<User, Integer> userQueryBuilder = databaseHelper.getUserDao().queryBuilder();
            Where<User, Integer> where = userQueryBuilder.where();
            where.eq("id", userId);
            userQueryBuilder.setWhere(where);
            users = databaseHelper.getUserDao().query(userQueryBuilder.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }
}
