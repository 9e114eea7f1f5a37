/*
 * Gson request and response shapes for pulling client tasks from a server and reporting their
 * outcome. A client sends GetClientTaskRequest with its system, version, token, user id, a limit
 * and the task types it supports, and gets back ClientTaskItems. It later reports each task by
 * taskId with SetClientTaskStatusRequest.
 */
package com.tencent.gamehelper.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull model protocol for client tasks.
 */
public class ServerTaskProtocol {
    public static final String TASK_TYPE_UPLOAD_CLIENT_FILE = "uploadlog";
    /**
     * Values for SetClientTaskStatusRequest.status; the local in-progress statuses live in
     * ServerTaskRecord.
     */
    public static final String STATUS_FINISHED = "FINISHED";
    public static final String STATUS_FAILED = "FAILED";

    /**
     * Private, so the class only serves as a namespace for its nested types and constants.
     */
    private ServerTaskProtocol() {
    }

    public static class GetClientTaskRequest {
        @SerializedName("cSystem")
        public String cSystem;
        @SerializedName("cClientVersionCode")
        public long cClientVersionCode;
        @SerializedName("token")
        public String token;
        @SerializedName("userId")
        public long userId;
        @SerializedName("limit")
        public int limit;
        @SerializedName("supportedTaskTypes")
        public List<String> supportedTaskTypes;
    }

    public static class ClientTaskItem {
        @SerializedName("taskId")
        public String taskId;
        @SerializedName("taskType")
        public String taskType;
        @SerializedName("extParams")
        public String extParams;
    }

    public static class GetClientTaskResponse {
        @SerializedName("tasks")
        public List<ClientTaskItem> tasks;
    }

    public static class SetClientTaskStatusRequest {
        @SerializedName("cSystem")
        public String cSystem;
        @SerializedName("cClientVersionCode")
        public long cClientVersionCode;
        @SerializedName("token")
        public String token;
        @SerializedName("userId")
        public long userId;
        @SerializedName("taskId")
        public String taskId;
        @SerializedName("status")
        public String status;
        @SerializedName("extResult")
        public String extResult;
    }

    public static class SetClientTaskStatusResponse {
        @SerializedName("taskId")
        public String taskId;
    }

    /**
     * Builds a new mutable list on each call, holding only uploadlog, so a caller may add types
     * without affecting other callers.
     */
    public static List<String> getDefaultSupportedTaskTypes() {
        List<String> ret = new ArrayList<>();
        ret.add(TASK_TYPE_UPLOAD_CLIENT_FILE);
        return ret;
    }
}
