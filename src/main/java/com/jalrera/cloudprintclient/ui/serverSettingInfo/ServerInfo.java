/*
 * Plain holder of the four server settings as strings. A new object starts with an empty address,
 * user and password and with the port as the text of DEFAULT_PORT. Its getters therefore return
 * non-null values until a setter stores null, and the setters check nothing.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

/**
 * Server settings: address, port (as text), user and password.
 */
public class ServerInfo
{
    /**
     * Port used when none is entered.
     */
    public static final int DEFAULT_PORT = 9100;

    private String address = "";
    private String port = String.valueOf(DEFAULT_PORT);
    private String user = "";
    private String password = "";

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
