// Stand-in for the maker's Nutanix driver (not served by any registry): where and as whom to reach Prism.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

public class ProviderAccessNutanix {
    private String url;
    private String username;
    private String password;
    private String thumbprint;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setUsername(String u) { this.username = u; }
    public void setPassword(String p) { this.password = p; }
    public void setThumbprint(String t) { this.thumbprint = t; }
}
