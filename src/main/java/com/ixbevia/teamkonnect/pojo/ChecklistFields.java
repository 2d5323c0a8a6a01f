/*
 * Holds one checklist field and the task's value for it as text: ids, label, editable and
 * mandatory flags, a data type id, a core id and value, date and time parts, and two option lists.
 * It does no parsing or checking; setters store what they are given and getters return it
 * unchanged.
 */
package com.ixbevia.teamkonnect.pojo;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

/**
 * A field of a checklist (CheckListFields table) with the task's value for it.
 */
public class ChecklistFields {

    private String CheckListFieldID;
    private String CheckListID;
    private String FieldLabel;
    private String IsEditable;
    private String IsMandatory;
    /**
     * The data type id is kept as text with no fixed set of values here, so callers must compare
     * it with equals.
     */
    private String DataTypeId;
    private String CoreId;
    /**
     * CoreId and CoreValue both start null and are set independently, so one can be present
     * without the other.
     */
    private String CoreValue;
    private String Datetype;
    /**
     * Date and time are split into two strings with separate setters. Nothing here joins or checks
     * them, so a caller may set one and not the other.
     */
    private String FieldDate;
    private String FieldTime;
    private String MultiSelectId;
    /**
     * The list setters keep the caller's lists themselves, not copies.
     */
    private ArrayList<CommonClass> LstSingleSelection;
    private ArrayList<CommonClass> LstMultiSelection;

    public ChecklistFields() {
    }

    public String getCheckListFieldID() {
        return CheckListFieldID;
    }

    public void setCheckListFieldID(String checkListFieldID) {
        this.CheckListFieldID = checkListFieldID;
    }

    public void setCheckListID(String checkListID) {
        this.CheckListID = checkListID;
    }

    public void setFieldLabel(String fieldLabel) {
        this.FieldLabel = fieldLabel;
    }

    public void setIsEditable(String isEditable) {
        this.IsEditable = isEditable;
    }

    public String getIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.IsMandatory = isMandatory;
    }

    public String getDataTypeId() {
        return DataTypeId;
    }

    public void setDataTypeId(String dataTypeId) {
        this.DataTypeId = dataTypeId;
    }

    public String getCoreId() {
        return CoreId;
    }

    public void setCoreId(String coreId) {
        this.CoreId = coreId;
    }

    public String getCoreValue() {
        return CoreValue;
    }

    public void setCoreValue(String coreValue) {
        this.CoreValue = coreValue;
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

    public String getFieldTime() {
        return FieldTime;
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
