/*
 * Holds one stored answer: when it was saved, the question text and the answer text, each read
 * back as it was set.
 */
package com.evdavik.bookoflife.Objects;

import java.util.Date;

/**
 * One row of the savedQuestions table.
 */
public class SavedQuestion {
    private Date date;
    private String question;
    private String answer;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
