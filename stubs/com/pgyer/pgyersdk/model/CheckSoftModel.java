// Stand-in for the Pgyer SDK (com.github.Pgyer:analytics:4.3.4, JitPack), not served by Maven Central:
// the newest build the service knows.
package com.pgyer.pgyersdk.model;

public class CheckSoftModel {
    private String buildUpdateDescription, buildVersion, buildVersionNo, downloadURL;

    public String getBuildUpdateDescription() { return buildUpdateDescription; }
    public void setBuildUpdateDescription(String value) { buildUpdateDescription = value; }
    public String getBuildVersion() { return buildVersion; }
    public void setBuildVersion(String value) { buildVersion = value; }
    public String getBuildVersionNo() { return buildVersionNo; }
    public void setBuildVersionNo(String value) { buildVersionNo = value; }
    public String getDownloadURL() { return downloadURL; }
    public void setDownloadURL(String value) { downloadURL = value; }
}
