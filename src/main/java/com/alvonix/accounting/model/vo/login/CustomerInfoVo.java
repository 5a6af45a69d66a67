/*
 * Response wrapper holding one CustomerLoginBo behind a getter and setter; the field stays null
 * until set.
 */
package com.alvonix.accounting.model.vo.login;

import com.alvonix.accounting.model.bo.CustomerLoginBo;

public class CustomerInfoVo {
    private CustomerLoginBo customerLoginBo;

    public CustomerLoginBo getCustomerLoginBo() {
        return customerLoginBo;
    }

    public void setCustomerLoginBo(CustomerLoginBo customerLoginBo) {
        this.customerLoginBo = customerLoginBo;
    }
}
