/*
 * Holds one question: its text, whether only the full version opens it, its possible answers and
 * its position.
 */
package com.evdavik.bookoflife.Objects;

/**
 * One question of R.array.questions with its answer set; position is its index in that array.
 */
public class Question {
    private String name;
    /**
     * True for questions that need the full version; the choose list greys these rows out and
     * answers a tap with a toast.
     */
    private boolean fullVersion;
    private String[] answer;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public void setFullVersion(boolean fullVersion) {
        this.fullVersion = fullVersion;
    }

    public String[] getAnswer() {
        return answer;
    }

    public void setAnswer(String[] answer) {
        this.answer = answer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
