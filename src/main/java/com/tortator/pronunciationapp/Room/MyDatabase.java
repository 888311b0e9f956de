/*
 * Room database at version 1 with one Student table, whose queries are reached through dao().
 */
package com.tortator.pronunciationapp.Room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Student.class}, version = 1)
public abstract class MyDatabase extends RoomDatabase {
    public abstract StudentDao dao();
}
