/*
 * Answers login, role and name questions about the current request for JSF pages. Each getter
 * reads the container's principal or role mapping from the current FacesContext, with no caching,
 * so results reflect the request in which it is called. The name getters look the principal's name
 * up through the injected UserInfo bean and fall back to the pair "Unknown" "User" when nobody is
 * logged in or the lookup fails. logOut ends any existing session and returns a navigation
 * outcome.
 */
package com.bellatro.cmf.helpers;

import com.bellatro.cmf.accountmgrbean.AccountMgr;
import com.bellatro.cmf.accountmgrbean.AccountMgrException;
import com.bellatro.cmf.accountmgrbean.UserInfo;

import javax.ejb.EJB;
import javax.faces.component.UIInput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

public class AuthTools extends UIInput {
    @EJB
    AccountMgr userMgr;
    
   	@EJB
    UserInfo user;
    public AuthTools() {
    	
    }
    
    public Boolean getLoggedIn() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	// A non-null principal means the container has authenticated this request.
    	return externalContext.getUserPrincipal() != null;
    }    
    
    public Boolean getIsDoctor() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("doctor");
    }

    public Boolean getIsAdmin() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("admin");
    }

    /**
     * The role string here is "users", plural, unlike the singular role strings in the other
     * getters.
     */
    public Boolean getIsUser() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("users");
    }
    
    public Boolean getIsAcctMgr() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("acctmgr");
    }
    
    public Boolean getIsSales() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("sales");
    }

    public Boolean getIsInHouse() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	return externalContext.isUserInRole("inhouse");
    }
    
    public String getFirstName() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	// A null principal gives a null username, which sends control to the fallback branch
    	// below.
    	String username = externalContext.getUserPrincipal() != null ? externalContext.getUserPrincipal().getName() : null;
    	if (username != null) {
    		try {
    			return user.getInfo(username).getFirstname();
    		} catch (AccountMgrException e) {
    			e.printStackTrace();
    			// Lookup failures and anonymous visitors get the same placeholder, so together
    			// with getLastName a page shows "Unknown User".
    			return "Unknown";
    		}    						
    	} else {
    		return "Unknown";
    	}    	    		
    }

    public String getLastName() { 
    	ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
    	String username = externalContext.getUserPrincipal() != null ? externalContext.getUserPrincipal().getName() : null;
    	if (username != null) {
    		try {
    			return user.getInfo(username).getLastname();
    		} catch (AccountMgrException e) {
    			e.printStackTrace();
    			return "User";
    		}    						
    	} else {
    		return "User";
    	}    	    		
    }

    public String logOut() {
    	// getSession(false) returns null instead of creating a new session only to invalidate it.
    	HttpSession httpSession = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    	if (httpSession != null) {
    		httpSession.invalidate();
    	}
    	
    	// Outcome string that JSF navigation rules use to pick the page shown after logout.
    	return "logout";
    }
    
}
