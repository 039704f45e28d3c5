/*
 * Builds a PC exit request from the given code and runs a new task keyed by that request's id,
 * which reports back through the caller's callback. The Lombok-accessed pcOnline flag is never
 * read or changed by exitPC.
 */
package com.talnoza.imkit.chat;

import com.talnoza.imkit.bean.protocol.PCExitRequest;
import com.talnoza.imkit.bean.protocol.PCExitResponse;
import com.talnoza.imkit.task.PCExitTask;
import com.talnoza.imkit.task.TaskCallback;
import lombok.Getter;
import lombok.Setter;

public class PcExitRequester {

  private static final String TAG = "IMPCStateManager";

  @Getter @Setter
  private boolean pcOnline;

  public void exitPC(String code, TaskCallback<PCExitRequest, PCExitResponse> callback) {
    PCExitRequest request = RequestFactory.createPCExitRequest(code);
    new PCExitTask(request.getId(), callback).onRequest(request);
  }
}
