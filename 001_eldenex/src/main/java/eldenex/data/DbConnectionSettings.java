/*
 * Mutable holder of host, database name, port, user and password for one database login. A loader
 * builds a fresh one with its defaults, and the caller may change any field before connecting.
 */
package eldenex.data;

/** Where a tracker database is and how to log in. */
public final class DbConnectionSettings
{
    private String host;
    private String name;
    private int port;
    private String user;
    /**
     * Kept as given; PgHistoryLoader sends a null password as an empty string.
     */
    private String password;

    public DbConnectionSettings(String host, String name, int port, String user, String password)
    {
        this.host = host;
        this.name = name;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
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
