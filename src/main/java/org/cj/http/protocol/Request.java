package org.cj.http.protocol;

import org.cj.androidexception.EncodeMessageException;
import org.cj.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base of every request. Subclasses name their endpoint with one of {@link #getUrl()},
 * {@link #getPath()} or {@link #getApiName()}, write their XML with one of {@link #toXml()},
 * {@link #buildBody()} or {@link #getBody()}, describe their header with one of
 * {@link #describe()}, {@link #getDebugInfo()} or {@link #getHeader()}, and attach an upload's
 * image with {@link #getImageBytes()} or {@link #getImage()}. Each hook falls back on the next.
 */
public abstract class Request implements RequestProtocol {

    protected String getUrl() {
        return getPath();
    }

    protected String getPath() {
        return getApiName();
    }

    protected String getApiName() {
        return "";
    }

    public String toXml() {
        return buildBody();
    }

    public String buildBody() {
        return getBody();
    }

    public String getBody() {
        return "";
    }

    public String describe() {
        return getDebugInfo();
    }

    public String getDebugInfo() {
        return getHeader();
    }

    public String getHeader() {
        return "";
    }

    public byte[] getImageBytes() {
        return getImage();
    }

    public byte[] getImage() {
        return null;
    }

    public boolean isEncoded() {
        return true;
    }

    public boolean isAsync() {
        return true;
    }

    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return AppConfig.getInstance().getBaseUrl() + getUrl();
    }

    @Override
    public String getHeaders() {
        return describe();
    }

    @Override
    public byte[] getBodyBytes() throws UnsupportedEncodingException, EncodeMessageException {
        String xml = toXml();
        if (xml == null) {
            throw new EncodeMessageException("empty body: " + getUrl());
        }
        byte[] image = getImageBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] body = xml.getBytes("UTF-8");
        out.write(body, 0, body.length);
        if (image != null) {
            out.write(image, 0, image.length);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getUrl();
    }
}
