package com.ixbevia.teamkonnect.pojo;

/**
 * A note of a checklist (CheckListNotes table).
 */
public class CheckListNotes {

}
