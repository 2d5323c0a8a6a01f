package com.ixbevia.teamkonnect.pojo;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * A question of a task's checklist entry (ChecklistEntryQuestions table) with its answer and the
 * values the screen adds to it.
 */
public class ChecklistEntryQues {

    private String CLEntryQuestionID;
    private String CheckListFieldID;
    private String ChecklistEntryHeaderID;
    private String QuestionControlTypeID;
    private String Answer;
    private String PhotoLocation;
    private String TempPhotoLocation;
    private String AnswerIsMandatory;
    private String PhotoIsMandatory;
    private String CommentIsMandatory;
    private String RowNo;
    private String EntryComments;
    private String IsHidden;
    private String Datetype;
    private String FieldDate;
    private String FieldTime;
    private String MultiSelectId;
    private ArrayList<CommonClass> LstSingleSelection;
    private ArrayList<CommonClass> LstMultiSelection;

    public String getCLEntryQuestionID() {
        return CLEntryQuestionID;
    }

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public String getChecklistEntryHeaderID() {
        return ChecklistEntryHeaderID;
    }

    public String getQuestionControlTypeID() {
        return QuestionControlTypeID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        this.Answer = answer;
    }

    public String getPhotoLocation() {
        return PhotoLocation;
    }

    public String getTempPhotoLocation() {
        return TempPhotoLocation;
    }

    public String getAnswerIsMandatory() {
        return AnswerIsMandatory;
    }

    public String getPhotoIsMandatory() {
        return PhotoIsMandatory;
    }

    public String getCommentIsMandatory() {
        return CommentIsMandatory;
    }

    public String getRowNo() {
        return RowNo;
    }

    public String getEntryComments() {
        return EntryComments;
    }

    public String getIsHidden() {
        return IsHidden;
    }

    public void setDatetype(String datetype) {
        this.Datetype = datetype;
    }

    public String getFieldDate() {
        return FieldDate;
    }

    public void setFieldDate(String fieldDate) {
        this.FieldDate = fieldDate;
    }

    public void setFieldTime(String fieldTime) {
        this.FieldTime = fieldTime;
    }

    public void setMultiSelectId(String multiSelectId) {
        this.MultiSelectId = multiSelectId;
    }

    public void setLstSingleSelection(ArrayList<CommonClass> lstSingleSelection) {
        this.LstSingleSelection = lstSingleSelection;
    }

    public void setLstMultiSelection(ArrayList<CommonClass> lstMultiSelection) {
        this.LstMultiSelection = lstMultiSelection;
    }
}
