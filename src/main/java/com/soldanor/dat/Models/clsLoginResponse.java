/*
 * Models two sign-in answers. The outer class carries a code, a message and the user's companies,
 * each company with a name and a service token. The nested APIAuthenticateResponse carries the
 * authenticated user's rows. All fields are private with getters only, so the values are read-only
 * here. Unset int fields are 0 and unset references are null.
 */
package com.soldanor.dat.Models;

import java.util.List;

/**
 * Answer of Login: the user's companies; APIAuthenticateResponse is the answer of APIAuthenticate.
 */
public class clsLoginResponse {

    private int code;
    private String message;
    private List<CompanyInfoBean> companyInfo;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CompanyInfoBean> getCompanyInfo() {
        return companyInfo;
    }

    public static class CompanyInfoBean {
        private String companyName;
        /**
         * The token belongs to each company entry, so each element of companyInfo has its own
         * token.
         */
        private String serviceToken;

        public String getCompanyName() {
            return companyName;
        }

        public String getServiceToken() {
            return serviceToken;
        }
    }

    public static class APIAuthenticateResponse {
        private List<AuthenticateDataModelBean> authenticateDataModel;

        public List<AuthenticateDataModelBean> getAuthenticateDataModel() {
            return authenticateDataModel;
        }

        public static class AuthenticateDataModelBean {
            private int userID;
            private String userName;
            private String userFirstName;
            private String userLastName;
            /**
             * responseToken and refreshToken make up a token pair, under the same names that
             * clsRefreshTokenResponse uses.
             */
            private String responseToken;
            private String refreshToken;
            /**
             * clsCommon has preference keys named after these two fields,
             * DepartmentFieldName_String and RoomNoFieldName_String.
             */
            private String departmentFieldName;
            private String roomNoFieldName;

            public int getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserFirstName() {
                return userFirstName;
            }

            public String getUserLastName() {
                return userLastName;
            }

            public String getResponseToken() {
                return responseToken;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public String getDepartmentFieldName() {
                return departmentFieldName;
            }

            public String getRoomNoFieldName() {
                return roomNoFieldName;
            }
        }
    }
}
