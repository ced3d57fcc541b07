/*
 * Holds a user model and a user group model together as one serializable login object, set by the
 * constructor and replaceable through setters.
 */
package vic.jft.client.ao.axs;

import java.io.Serializable;

import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.repository.info.FcrUserModel;

/**
 * Serialization succeeds only if both held models are themselves serializable.
 */
public class FcaLoginObj  implements Serializable{
		private FcrUserModel userModel				= null;
		private FcrUserGrpModel userGrpModel		= null;
		
		public FcaLoginObj(FcrUserModel pUserModel,FcrUserGrpModel pUserGrpModel){
			setUserModel( pUserModel );
			setUserGrpModel( pUserGrpModel );
		}
		
		public void setUserModel(FcrUserModel pUserModel){
			userModel = pUserModel;
		}
		
		public FcrUserModel getUserModel(){
			return userModel;
		}
		public void setUserGrpModel(FcrUserGrpModel pUserGrpModel){
			userGrpModel = pUserGrpModel;
		}
		
		public FcrUserGrpModel getUserGrpModel(){
			return userGrpModel;
		}

}
