// Stand-in for the market-data SDK's IConnection: the connection to the price server — connect,
// read timeout, the login calls (each answers the RegisteredUser the server sends) and the session.
package com.mubasher.mmdi.connection;

import com.mubasher.mmdi.constants.IConstants;
import com.mubasher.mmdi.data.transfer.RegisteredUser;
import com.mubasher.mmdi.session.ISession;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;

public interface IConnection {

    void connect(InetSocketAddress address, boolean primary) throws IOException;

    boolean isConnected();

    void setSO_TIMEOUT(int millis) throws SocketException;

    RegisteredUser authenticatePrimary(IConstants.USER_TYPES userType, String userName, String password,
                                       int clientVersion, String language, boolean flag) throws Exception;

    RegisteredUser authenticatePreviousPrimarySession(IConstants.USER_TYPES userType, String userName, String password,
                                                      String sessionId, int clientVersion, String language,
                                                      boolean flag) throws Exception;

    RegisteredUser authenticateSSOEnabledUser(IConstants.USER_TYPES userType, String userName, String sessionId,
                                              int clientVersion, String language, boolean flag, int mode,
                                              String decryptType, String billingCode) throws Exception;

    RegisteredUser authenticateOMSPriceAuthUser(IConstants.USER_TYPES userType, String tradeSecurityToken,
                                                String sessionId, int clientVersion, String language, boolean flag,
                                                int mode, String type, String extra, String exchangeList,
                                                String windowTypes, String userName) throws Exception;

    RegisteredUser offlineAuthentication(short mode, IConstants.USER_TYPES userType, String userName, String password,
                                         String sessionId, int clientVersion, String language, boolean flag, int a,
                                         String b, String c) throws Exception;

    ISession createSession(int type) throws Exception;
}
