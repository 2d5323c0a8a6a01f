package com.ixbevia.teamkonnect.classes;

/**
 * One task group of the task manager: its entity id, its name (TaskType) and the number of open
 * tasks in it (TaskCnt), as Strings.
 */
public class TaskCategory {

    String EntityId = "";
    String TaskType = "";
    String TaskCnt = "";

    public TaskCategory() {
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        this.TaskType = taskType;
    }

    public String getTaskCnt() {
        return TaskCnt;
    }

    public void setTaskCnt(String taskCnt) {
        this.TaskCnt = taskCnt;
    }
}
