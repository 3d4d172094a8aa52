/*
 * Carries one level's state between the database adapter and the game screen. The constructor
 * turns the three letter strings into char arrays, and the getters return the stored arrays
 * themselves, so writing into one changes this level. Status, opened pictures, start, end,
 * totalTime and the revealed and removed letters have setters; the screen changes them and then
 * writes the level back.
 */
package com.melbevio.a4pics1word.models;

import com.melbevio.a4pics1word.enums.LevelStatus;

/**
 * One row of the LEVEL table. The letter fields are kept as char arrays, empty when the stored
 * text is null.
 */
public class Level {

    private int id;
    private int index;
    private String keyword;
    private String images;
    private LevelStatus status;
    /**
     * How many pictures have been shown; the screen stores the shown picture's index plus one.
     */
    private int openedImagesCount;
    /**
     * start and end hold System.currentTimeMillis values: start when the screen first puts the
     * level in play, end when the level is won.
     */
    private long start;
    private long end;
    private char[] characters;
    private char[] revealedCharacters;
    private char[] removedCharacters;
    private String language;
    /**
     * Seconds played over all visits; the screen's saveLevelTime sets it to the stored base plus
     * this visit's count.
     */
    private int totalTime;

    /**
     * Letter texts may be null and become empty arrays, so a newly built Level never returns null
     * for its letter fields.
     */
    public Level(int id, int index, String keyword, String images, LevelStatus status, int openedImagesCount, long start, long end, String characters, String revealedCharacters, String removedCharacters, String language, int totalTime) {
        this.id = id;
        this.index = index;
        this.keyword = keyword;
        this.images = images;
        this.status = status;
        this.openedImagesCount = openedImagesCount;
        this.start = start;
        this.end = end;
        this.characters = toCharArray(characters);
        this.revealedCharacters = toCharArray(revealedCharacters);
        this.removedCharacters = toCharArray(removedCharacters);
        this.language = language;
        this.totalTime = totalTime;
    }

    private static char[] toCharArray(String text) {
        return text == null ? new char[0] : text.toCharArray();
    }

    public int getIndex() {
        return index;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImages() {
        return images;
    }

    public LevelStatus getStatus() {
        return status;
    }

    public void setStatus(LevelStatus status) {
        this.status = status;
    }

    public int getOpenedImagesCount() {
        return openedImagesCount;
    }

    public void setOpenedImagesCount(int openedImagesCount) {
        this.openedImagesCount = openedImagesCount;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public char[] getCharacters() {
        return characters;
    }

    public char[] getRevealedCharacters() {
        return revealedCharacters;
    }

    public void setRevealedCharacters(char[] revealedCharacters) {
        this.revealedCharacters = revealedCharacters;
    }

    public char[] getRemovedCharacters() {
        return removedCharacters;
    }

    public void setRemovedCharacters(char[] removedCharacters) {
        this.removedCharacters = removedCharacters;
    }

    public String getLanguage() {
        return language;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
