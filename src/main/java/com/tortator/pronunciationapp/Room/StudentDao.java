/*
 * Room access to the Student table: insert one row, read every row ordered by id, or delete them
 * all.
 */
package com.tortator.pronunciationapp.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StudentDao {
    @Insert
    void studentInsertion(Student student);

    // In the order the words were saved.
    @Query("SELECT * FROM Student ORDER BY id")
    List<Student> showData();

    @Query("DELETE FROM Student")
    void deleteAll();
}
