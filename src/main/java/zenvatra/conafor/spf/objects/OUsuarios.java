/*
 * Holds the application login and the FTP server settings read from the configuration file. Values
 * are set only through the seven-argument constructor and read through getters, with no setters.
 */
package zenvatra.conafor.spf.objects;

/**
 * Usuario objeto: las credenciales de la aplicación y del servidor FTP leídas de appconfig.
 */
public class OUsuarios {
    private String usuario;
    private String password;
    private String nomUsuario;
    private String ftpUsuario;
    private String ftpPassword;
    private String ftpIP;
    private String ftpRuta;

    /**
     * Leaves every field null; only the full constructor fills them.
     */
    public OUsuarios(){}

    /**
     * Argument order matters, since all seven are Strings and a swapped pair would still compile.
     */
    public OUsuarios(String usuario, String password, String nomUsuario, String ftpUsuario,
                     String ftpPassword, String ftpIP, String ftpRuta){
        this.usuario = usuario;
        this.password = password;
        this.nomUsuario = nomUsuario;
        this.ftpUsuario = ftpUsuario;
        this.ftpPassword = ftpPassword;
        this.ftpIP = ftpIP;
        this.ftpRuta = ftpRuta;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getPassword() {
        return password;
    }

    public String getNomUsuario() {
        return nomUsuario;
    }

    public String getFtpUsuario() {
        return ftpUsuario;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public String getFtpIP() {
        return ftpIP;
    }

    public String getFtpRuta() {
        return ftpRuta;
    }
}
