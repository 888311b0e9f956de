package com.tortator.pronunciationapp.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved word. The word is kept as the student's last name.
 */
@Entity
public class Student {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String stuLastName;

    public Student(String stuLastName) {
        this.stuLastName = stuLastName;
    }

    public String getStuLastName() {
        return stuLastName;
    }
}
