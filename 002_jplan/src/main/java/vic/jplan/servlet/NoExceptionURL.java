/*
 * Builds a java.net.URL through one of four constructors that match the URL constructors, turning
 * MalformedURLException into a flag instead of a throw. On success the URL is stored and result is
 * set to true; on failure a fixed line is printed to standard output and result is set to false.
 */
package vic.jplan.servlet;

import java.net.MalformedURLException;
import java.net.URL;

public class NoExceptionURL {

    private URL url;
    private boolean result;
    
    public NoExceptionURL(String spec){
        try {
            url = new URL(spec);
            result = true;
        }catch(MalformedURLException e){
            System.out.println("MalformedURLException Class:NoExceptionURL");
            result = false;
        }   
    }
        
    public NoExceptionURL(String protocol, String host, int port, String file) {
        try {
            url = new URL(protocol,host,port,file);
            result = true;
        }catch(MalformedURLException e){
            System.out.println("MalformedURLException Class:NoExceptionURL");
            result = false;
        }  
    }
    
    public NoExceptionURL(String protocol, String host, String file) {
        try {
            url = new URL(protocol,host,file);
            result = true;
        }catch(MalformedURLException e){
            System.out.println("MalformedURLException Class:NoExceptionURL");
            result = false;
        } 
    }  
  
    public NoExceptionURL(URL context, String spec) {
        try{
            url = new URL(context,spec);
            result = true;
        } catch(MalformedURLException e) {
            System.out.println("MalformedURLException Class:NoExceptionURL");
            result = false;
        } 
    }

    public URL getURL(){
        // Null whenever getResult is false, since a failed constructor never assigns url, so check
        // the flag before using this value.
        return url;
    }
    
    public boolean getResult(){
        return result;
    }
    
}
