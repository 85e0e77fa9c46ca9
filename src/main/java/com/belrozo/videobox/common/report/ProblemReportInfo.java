/*
 * Carries a flag that says whether to report a problem, an optional message and an extra integer,
 * all read and written through plain getters and setters.
 */
package com.belrozo.videobox.common.report;

import androidx.annotation.Nullable;

public class ProblemReportInfo {
  /**
   * These fields are package-private, so classes in this package can set them directly without
   * going through the setters.
   */
  boolean needReportProblem;

  @Nullable String problemMessage;
  int extra;

  @Nullable
  public String getProblemMessage() {
    return problemMessage;
  }

  public void setProblemMessage(@Nullable String problemMessage) {
    this.problemMessage = problemMessage;
  }

  public boolean isNeedReportProblem() {
    return needReportProblem;
  }

  public void setNeedReportProblem(boolean needReportProblem) {
    this.needReportProblem = needReportProblem;
  }

  public int getExtra() {
    return extra;
  }

  public void setExtra(int extra) {
    this.extra = extra;
  }
}
