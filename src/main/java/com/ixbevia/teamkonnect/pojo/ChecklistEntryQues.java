/*
 * Holds one checklist question as text fields: ids linking it to a field and a section header, the
 * answer with photo location and comments, mandatory and hidden flags, date and time parts, and
 * two option lists. Values go in through setters and come out through getters with no parsing or
 * checking, so whoever fills the object sets the flag and date formats.
 */
package com.ixbevia.teamkonnect.pojo;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * A question of a task's checklist entry (ChecklistEntryQuestions table) with its answer and the
 * values the screen adds to it.
 */
public class ChecklistEntryQues {

    /**
     * Ids, like every other text field here, are strings, so compare them with equals rather than
     * ==.
     */
    private String CLEntryQuestionID;
    private String CheckListFieldID;
    /**
     * Refers to a ChecklistEntryHeader by the string that class keeps in CheckListEntryHeaderID;
     * nothing here checks that the link is valid.
     */
    private String ChecklistEntryHeaderID;
    private String QuestionControlTypeID;
    /**
     * The answer is text whatever the control type, so numeric or choice answers arrive as
     * strings.
     */
    private String Answer;
    private String PhotoLocation;
    private String TempPhotoLocation;
    /**
     * The three mandatory flags are strings, not booleans, so an unset flag is null rather than
     * false.
     */
    private String AnswerIsMandatory;
    private String PhotoIsMandatory;
    private String CommentIsMandatory;
    /**
     * The row number is text, so if it is compared as a string, "10" comes before "9" unless a
     * caller parses it first.
     */
    private String RowNo;
    private String EntryComments;
    private String IsHidden;
    private String Datetype;
    private String FieldDate;
    private String FieldTime;
    private String MultiSelectId;
    /**
     * Both option lists are stored by reference: each setter keeps the caller's ArrayList itself,
     * so later changes to that list show through here.
     */
    private ArrayList<CommonClass> LstSingleSelection;
    private ArrayList<CommonClass> LstMultiSelection;

    /**
     * Every field starts null, and the object is filled field by field through the setters.
     */
    public ChecklistEntryQues() {
    }

    public String getCLEntryQuestionID() {
        return CLEntryQuestionID;
    }

    public void setCLEntryQuestionID(String cLEntryQuestionID) {
        this.CLEntryQuestionID = cLEntryQuestionID;
    }

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public void setCheckListFieldID(String checkListFieldID) {
        this.CheckListFieldID = checkListFieldID;
    }

    public String getChecklistEntryHeaderID() {
        return ChecklistEntryHeaderID;
    }

    public void setChecklistEntryHeaderID(String checklistEntryHeaderID) {
        this.ChecklistEntryHeaderID = checklistEntryHeaderID;
    }

    public String getQuestionControlTypeID() {
        return QuestionControlTypeID;
    }

    public void setQuestionControlTypeID(String questionControlTypeID) {
        this.QuestionControlTypeID = questionControlTypeID;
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

    public void setPhotoLocation(String photoLocation) {
        this.PhotoLocation = photoLocation;
    }

    public String getTempPhotoLocation() {
        return TempPhotoLocation;
    }

    public String getAnswerIsMandatory() {
        return AnswerIsMandatory;
    }

    public void setAnswerIsMandatory(String answerIsMandatory) {
        this.AnswerIsMandatory = answerIsMandatory;
    }

    public String getPhotoIsMandatory() {
        return PhotoIsMandatory;
    }

    public void setPhotoIsMandatory(String photoIsMandatory) {
        this.PhotoIsMandatory = photoIsMandatory;
    }

    public String getCommentIsMandatory() {
        return CommentIsMandatory;
    }

    public void setCommentIsMandatory(String commentIsMandatory) {
        this.CommentIsMandatory = commentIsMandatory;
    }

    public String getRowNo() {
        return RowNo;
    }

    public void setRowNo(String rowNo) {
        this.RowNo = rowNo;
    }

    public String getEntryComments() {
        return EntryComments;
    }

    public void setEntryComments(String entryComments) {
        this.EntryComments = entryComments;
    }

    public String getIsHidden() {
        return IsHidden;
    }

    public void setIsHidden(String isHidden) {
        this.IsHidden = isHidden;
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
