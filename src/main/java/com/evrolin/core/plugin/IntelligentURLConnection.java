package com.evrolin.core.plugin;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.filetransfer.util.TransferUtils;
import com.evrolin.core.plugin.exception.ConnectionException;
import com.evrolin.core.uuid.UuidManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * This class represents a generic URL connection to manage the devices that have an URL.
 * <p/>
 * This connection has automatically the possibility to manage :
 * <ul>
 * <li>an url with a port
 * <li>a login and password or not
 * <li>the secure web protocol (HTTP or HTTPS)
 * <p/>
 */
public class IntelligentURLConnection {
    private static final Logger logger = Logger.getLogger(IntelligentURLConnection.class);

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private static final String TEMP_FILE_TO_POST = "tempFileToPost.txt";

    //========================================================================
    //CONSTANTES
    //========================================================================

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    public static final String DEFAULT_MIME_TYPE = "text/plain";
    /**
     * urlAddress always names a port, so this default only applies to requests whose URL has none.
     */
    public static final int DEFAULT_SSL_PORT = 443;


    //========================================================================
    //ATTRIBUTES
    //========================================================================
	protected String ipAddress;
    protected int port;
    protected String login;
    protected String password;
    protected String urlAddress;
    protected String loginPath;
    /**
     * Null until first use. Each send method creates a default client lazily, and closeConnexion
     * sets it back to null.
     */
    protected HttpClient httpClient = null;

    /**
     * Construct a new IntelligentURLConnection object with the URL.
     *
     * @param ipAddress   the URL to reach the device
     * @param port        the port to reach the device
     * @param login       the login to reach the device
     * @param password    the password to reach the device
     * @param isHTTPSecure is the security http (https) is used
     */
    public IntelligentURLConnection(String ipAddress, int port, String login, String password, boolean isHTTPSecure) throws ConnectionException {
    	this.ipAddress = ipAddress;
        this.port = port;
        this.login = login;
        this.password = password;

        String scheme = (isHTTPSecure ? HTTPS_SCHEME : HTTP_SCHEME);
        urlAddress = scheme + "://" + ipAddress + ":" + port;
    } // public IntelligentURLConnection (String ipAddress, int port, String login, String password, boolean isHTTPSecure)

    
    //========================================================================
    //METHODS TO CONFIGURE THE HTTPCLIENT
    //========================================================================
    protected void getNewHttpClient() throws ConnectionException {
        // Null manager and params leave DefaultHttpClient on its own defaults, so none of the
        // timeouts or redirect settings of getNewHttpsClientIgnoringSSL apply.
        httpClient = getHTTPClient(null, null);

        if (httpClient == null) {
            throw new ConnectionException("Unable to establish a connection.");
        }
    } // protected void getNewHttpClient() throws ConnectionException
    

    @SuppressWarnings("deprecation")
	public void getNewHttpsClientIgnoringSSL() throws ConnectionException {
        try {
            // the server's certificate must chain to the JVM's trusted certificates (javax.net.ssl.trustStore) and name the host
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make init fall back to the JVM defaults.
            sslContext.init(null, null, new SecureRandom());

            // The strict verifier rejects a certificate whose name does not match the host.
            SSLSocketFactory sf = new SSLSocketFactory(sslContext, SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            Scheme httpsScheme = new Scheme(HTTPS_SCHEME, DEFAULT_SSL_PORT, sf);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Only https is registered, so a connection built with isHTTPSecure false cannot be
            // served by this client.
            schemeRegistry.register(httpsScheme);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // With stale checking off, a pooled connection closed by the device is only noticed
            // when a request on it fails.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            // 20000 ms for connecting and for each read, with an 8192-byte socket buffer. These
            // are shared with CommonSocketConnection.
            HttpConnectionParams.setConnectionTimeout(params, CommonSocketConnection.DEFAULT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CommonSocketConnection.DEFAULT_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(params, CommonSocketConnection.DEFAULT_RESPONSE_LENGTH);
            // Redirects are not followed. A 3xx response reaches the caller as is, and the methods
            // that return a response return its body.
            HttpClientParams.setRedirecting(params, false);


            // Pooled and thread-safe, so concurrent calls can share this client.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(schemeRegistry);
            
            httpClient = getHTTPClient(cm, params);

        } 
        catch (Exception exception) {
            // Any failure here, including an unavailable TLS algorithm, is wrapped in
            // ConnectionException.
            logger.error("Error while trying to login to the URL", exception);
            throw new ConnectionException("Unable to login to the URL.", exception);
        }
    } // public void getNewHttpsClientIgnoringSSL() throws ConnectionException
    
    
    /**
     * Credentials are registered only for a non-empty login, and a null password is sent as empty.
     * AuthScope.ANY offers them to whatever host, port or realm issues a challenge.
     */
    private DefaultHttpClient getHTTPClient(ClientConnectionManager connectionManager, HttpParams params) {
        DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, params);

        if (login != null && !login.isEmpty()) {
        	String notNullPassword = password != null ? password : "";
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(login, notNullPassword);
            httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
        }
        return httpClient;
    } // private DefaultHttpClient getHTTPClient(ClientConnectionManager connectionManager, HttpParams params)
    
    
    //========================================================================
    //METHODS TO USE THE CONNECTION
    //========================================================================
    /**
     * Connect to the device (login if neccessary).
     *
     * @throws ConnectionException
     */
    public void connect() throws ConnectionException {
        // Only builds the client object. No network traffic happens until a request is sent.
        if (httpClient == null) {
            getNewHttpClient();
        }
    } // public void connect() throws ConnectionException

    /**
     * Close the connection.
     */
    public void closeConnexion() {
        if (httpClient != null) {
            // After shutdown, the next send recreates a client through getNewHttpClient, with
            // default settings rather than those of getNewHttpsClientIgnoringSSL.
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
    } // public void closeConnexion()

    
    
    //========================================================================
    //METHODS TO SEND A POST OR A GET
    //========================================================================

    /**
     * Send a post content to the device. The response of the post is not returned.
     *
     * @param pathToSend   the path to send the content
     * @param contentToPost content to send in the post
     * @throws ConnectionException Error while sending the post
     */
    public void sendPost(String pathToSend, String contentToPost) throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
            HttpPost httpPost = new HttpPost(urlAddress + pathToSend);
            // The body is sent as UTF-8 text.
            httpPost.setEntity(new StringEntity(contentToPost, HTTP.UTF_8));

            // Consuming the entity releases the connection to the manager. The status code is
            // never checked, so an error response still returns normally.
            EntityUtils.consume(httpClient.execute(httpPost).getEntity());
            
        } catch (Exception exception) {
            // Every failure, from URL syntax to I/O, becomes a ConnectionException.
            logger.error("Error while trying to login to the URL", exception);
            throw new ConnectionException("Unable to login to the URL.", exception);
        }
    } // public void sendPost(String pathToSend, String contentToPost) throws ConnectionException

    /**
     * Send a get to the device. The response of the get is not returned.
     *
     * @param pathToSend the path to send the content
     * @throws ConnectionException Error while sending the get
     */
    public void sendGet(String pathToSend) throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
            HttpGet httpGet = new HttpGet(urlAddress + pathToSend);

            EntityUtils.consume(httpClient.execute(httpGet).getEntity());
        } catch (Exception exception) {
            logger.error("Error while trying send a get to the URL", exception);
            throw new ConnectionException("Error while trying send a get to the URL.", exception);
        }
    } // public void sendGet(String pathToSend)throws ConnectionException
 
    
    /**
     * Send a post content to the device with the get response is returned.
     *
     * @param pathToSend   the path to send the content
     * @param contentToPost content to send in the post
     * @return The response of the post in a String
     * @throws ConnectionException Error while sending the post
     */
    public String sendPostAndGetResponse(String pathToSend, String contentToPost) throws ConnectionException {
    	try {
	    	// Java always supports UTF-8, so this catch only satisfies the checked signature of
	    	// StringEntity.
	    	return sendPostAndGetResponse(pathToSend, new StringEntity(contentToPost, HTTP.UTF_8));

        } 
    	catch (UnsupportedEncodingException exception) {
            throw new ConnectionException(exception);
    	}
    }// public String sendPostAndGetResponse(String pathToSend, String contentToPost) throws ConnectionException

    /**
     * Send a post content to the device with the get response is returned.
     *
     * @param pathToSend   the path to send the content
     * @param contentToPost content to send in the post
     * @return The response of the post in a String
     * @throws ConnectionException Error while sending the post
     */
    public String sendPostAndGetResponse(String pathToSend, byte[] contentToPost) throws ConnectionException {
    	// The entity is given no content type.
    	return sendPostAndGetResponse(pathToSend, new ByteArrayEntity(contentToPost));
    }// public String sendPostAndGetResponse(String pathToSend, byte[] contentToPost) throws ConnectionException
    
    
    /**
     * Shared path for both public overloads. The response body is read fully and returned whatever
     * the status code.
     */
    private String sendPostAndGetResponse(String pathToSend, AbstractHttpEntity contentToPost)
            throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }
        try {
        	logger.info("Send a post to the path: "  + urlAddress + pathToSend);	
    	
            HttpPost httpPost = new HttpPost(urlAddress + pathToSend);
            
    	    httpPost.setEntity(contentToPost);
            HttpResponse response = httpClient.execute(httpPost);
            return getStringResultFromHttpResponse(response);
        } 
        catch (Exception exception) {
            logger.error("Error while trying send a post to the URL", exception);
            throw new ConnectionException("Error while trying send a post to the URL.", exception);
        }
    } // private String sendPostAndGetResponse(String pathToSend, AbstractHttpEntity contentToPost)throws ConnectionException

    
    /**
     * Send a get to the device. The response of the get is returned.
     *
     * @param pathToSend the path to send the content
     * @return The response of the get in a String
     * @throws ConnectionException Error while sending the get
     */
    public String sendGetAndGetResponse(String pathToSend) throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
        	logger.info("Send a get to the path: "  + urlAddress + pathToSend);	

            HttpGet httpGet = new HttpGet(urlAddress + pathToSend);
            HttpResponse response = httpClient.execute(httpGet);
            
            return getStringResultFromHttpResponse(response);
        } catch (Exception exception) {
            logger.error("Error while trying send a get to the URL", exception);
            throw new ConnectionException("Error while trying send a get to the URL.", exception);
        }
    } // public String sendGetAndGetResponse(String pathToSend)throws ConnectionException
    
    
    
   
    /**
     * Send a post content to the device. The response of the post is not returned.
     *
     * @param pathToSend   the path to send the content
     * @param contentToPost content to send in the post
     * @param cookieHeader the cookie header with the session id
     * @throws ConnectionException Error while sending the post
     */
    public void sendPost(String pathToSend, String contentToPost, Header cookieHeader) throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
            logger.info("Send a post to the path: "  + urlAddress + pathToSend);
   
            HttpPost httpPost = new HttpPost(urlAddress + pathToSend);
            // Replaces any header already set on the request with the same name.
            httpPost.setHeader(cookieHeader);
            httpPost.setEntity(new StringEntity(contentToPost, HTTP.UTF_8));
            EntityUtils.consume(httpClient.execute(httpPost).getEntity());
        } 
        catch (Exception exception) {
            logger.error("Error while trying to login to the URL", exception);
            throw new ConnectionException("Unable to login to the URL.", exception);
        }
        
    } // public void sendPost(String pathToSend, String contentToPost, Header cookieHeader) throws ConnectionException
   
    
    /**
     * Send a get to the device. The response of the get is not returned.
     *
     * @param pathToSend the path to send the content
     * @throws ConnectionException Error while sending the get
     */
    public void sendGet(String pathToSend, Header cookieHeader) throws ConnectionException {
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
        	logger.info("Send a get to the path: "  + urlAddress + pathToSend);	
           
            HttpGet httpGet = new HttpGet(urlAddress + pathToSend);
            httpGet.setHeader(cookieHeader);
            EntityUtils.consume(httpClient.execute(httpGet).getEntity());
            
     } catch (Exception exception) {
            logger.error("Error while trying send a get to the URL", exception);
            throw new ConnectionException("Error while trying send a get to the URL.", exception);
        }  
    } // public void sendGet(String pathToSend, Header cookieHeader)throws ConnectionException
  
    /**
     * Send a post content to the device with the get response is returned.
     *
     * @param pathToSend   the path to send the content
     * @param contentToPost content to send in the post
     * @param cookieHeader the cookie header with the session id
     * @return The response of the post in a String
     * @throws ConnectionException Error while sending the post
     */
    public String sendPostAndGetResponse(String pathToSend, String contentToPost, Header cookieHeader) throws ConnectionException {
    	
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
        	logger.info("Send a post to the path: "  + urlAddress + pathToSend);	
           
        	HttpPost httpPost = new HttpPost(urlAddress + pathToSend);
            httpPost.setHeader(cookieHeader);
            httpPost.setEntity(new StringEntity(contentToPost, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            
            return getStringResultFromHttpResponse(response);
             
        } catch (Exception exception) {
            logger.error("Error while trying send a post to the URL", exception);
            throw new ConnectionException("Error while trying send a post to the URL.", exception);
        }
    } // public String sendPostAndGetResponse(String pathToSend, String contentToPost, Header cookieHeader)throws ConnectionException 
    
    /**
	 * Send a post to the device with multipart entity
	 * @param pathToSend the path to send the content
	 * @param parts the objects to send all together
	 * @param cookieHeader the cookie header with the session id
	 * @return The response of the post in a String
	 * @throws ConnectionException Error while sending the post
	 */
	public String sendPostMultiPart(String pathToSend, List<AbstractContentBody> parts, Header cookieHeader) throws ConnectionException{
	   
		if (httpClient == null)
		 getNewHttpClient();
	
		try {
			// A random UUID URN as the multipart boundary, so it is unlikely to appear inside part
			// contents.
			String boundary = UuidManager.generateUUID().getUrnString();
	        logger.info("Send a post to the path: "+ urlAddress+pathToSend);
	        
	        HttpPost httpPost = new HttpPost(urlAddress+pathToSend);
	        
	        httpPost.setHeader(cookieHeader);
	    
	        //turn all parts to a multipart entity
	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, DEFAULT_CHARSET);
	        
	        // Parts are named "file-1", "file-2" and so on, in list order. An empty list posts a
	        // multipart body with no parts, and a null list ends in a wrapped
	        // NullPointerException.
	        int i = 1;
	        for (AbstractContentBody abstractContentBody : parts) {
	          
	        	reqEntity.addPart("file-"+i, abstractContentBody);
	        	i++;
	        }  
		        
	        httpPost.setEntity(reqEntity);
	        HttpResponse response = httpClient.execute(httpPost);
	        
	        return getStringResultFromHttpResponse(response);	        
			} 
		catch (Exception e)		{
	
		   logger.error("Error while trying send a post to the URL", e);
	       throw new ConnectionException("Error while trying send a post to the URL.", e);
		}  
	     
	}//public String sendPostMultiPart(String pathToSend, List<AbstractContentBody> parts, Header cookieHeader) 
	   
	public StringBody getStringBody(String content) throws UnsupportedEncodingException{
	    // A text part with MIME type text/plain, encoded as UTF-8.
	    return new StringBody(content, DEFAULT_MIME_TYPE, DEFAULT_CHARSET);
	}//public StringBody getStringBody(String content)
	
	public FileBody getFileBody(String content, String mimeType) throws IOException, UnexpectedInputException{
		// A fresh temporary directory on each call keeps the fixed file name from colliding
		// between calls.
		File f = Files.createTempDirectory("post").resolve(TEMP_FILE_TO_POST).toFile();
		// deleteOnExit runs in reverse registration order, so the file is removed before its
		// directory, which must be empty to be deleted. Both remain until the JVM exits.
		f.getParentFile().deleteOnExit();
		f.deleteOnExit();
		// The content is written as UTF-8 bytes.
		TransferUtils.copyFile(new ByteArrayInputStream(content.getBytes(DEFAULT_CHARSET)), f.toURI().toURL(), true);
        return new FileBody(f, mimeType);
    }//public FileBody getFileBody(String content, String mimeType)
	
	/**
	 * Build a ContentBody with byte[] given and specific parameter
	 * 
	 * @param data the byte[] to send
	 * @param mimeType type mime of content
	 * @param filename name of file content
	 * 
	 * @return The ByteArrayBody built
	 */
	public ByteArrayBody getByteArrayBody(byte[] data, String mimeType, String filename) {
        return new ByteArrayBody(data, mimeType, filename);
    }//public ByteArrayBody getByteArrayBody(byte[] data, String mimeType, String filename)
	
	/**
	 * Build a ContentBody with the given input stream and specific parameter
	 * 
	 * @param inputStream the inputStream to read content to send
	 * @param mimeType type mime of content
	 * @param filename name of file content
	 * 
	 * @return The InputStreamBody built
	 */
	public InputStreamBody getInputStreamBody(InputStream inputStream, String mimeType, String filename) {
		// The stream is read only when the request is written, so it must stay open until
		// sendPostMultiPart returns.
		return new InputStreamBody(inputStream, mimeType, filename);
    }//InputStreamBody(InputStream inputStream, String mimeType, String filename) 
	
	
    /**
     * Send a get to the device. The response of the get is returned.
     *
     * @param pathToSend the path to send the content
     * @param cookieHeader the cookie header with the session id
     * @return The response of the get in a String
     * @throws ConnectionException Error while sending the get
     */
    public String sendGetAndGetResponse(String pathToSend, Header cookieHeader) throws ConnectionException {
    	
        if (httpClient == null) {
            getNewHttpClient();
        }

        try {
        	logger.info("Send a get to the path: "  + urlAddress + pathToSend);	
           
        	HttpGet httpGet = new HttpGet(urlAddress + pathToSend);
            httpGet.setHeader(cookieHeader);
            HttpResponse response = httpClient.execute(httpGet);
            
            return getStringResultFromHttpResponse(response);

        } catch (Exception exception) {
            logger.error("Error while trying send a get to the URL", exception);
            throw new ConnectionException("Error while trying send a get to the URL.", exception);
        }
    } // public String sendGetAndGetResponse(String pathToSend, Header cookieHeader)throws ConnectionException
    

    
    
    /**
     * Read the content of a response as a String
     *
     * @param response the response
     * @return the result of the output
     * @throws ConnectionException unable to get the result
     */
    protected String getStringResultFromHttpResponse(HttpResponse  response) throws ConnectionException {
        // A response with no entity leaves this null and fails with NullPointerException, which
        // the calling methods wrap in ConnectionException.
        HttpEntity entity = response.getEntity();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        
        try {
			entity.writeTo(bos);
			// Decoded as UTF-8 whatever charset the response declares.
			String result = bos.toString(DEFAULT_CHARSET.name());
			// Called after writeTo so the content stream is closed and the connection freed.
			EntityUtils.consume(entity);
        
			return result;
		} 
        catch (IOException exception) {
        	throw new ConnectionException("Unable to get Result from HTTPs Response",exception);
		}
    } // protected String getStringResultFromHttpResponse(HttpResponse  response) throws ConnectionException

} // public class IntelligentURLConnection
