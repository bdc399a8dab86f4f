/*
 * Carries a wallet balance reply: a SalaryBean with the balance figures and a list of ItemBean
 * transactions, held behind plain getters and setters. The nested classes mix private fields that
 * have accessors with public fields that have none, so some values can be reached only by direct
 * field access. Nothing is validated or converted, and amounts stay as text.
 */
package com.calderio.yywalletcomponent.bean.response;

import java.util.List;

public class BalanceBean {


    /**
     * salary : {"salary":"0","current_month_tax":"0","frozen_salary":"0"}
     * transaction : [{"id":2,"type":"Cash Withdrawl","title":"Withdraw Salary:RM94.0","image":"/ewallet/5.9.2017.png","processed_time":"2017-09-01 19:39:39","salary_amount":"-RM94.0"},{"id":1,"type":"Giro Withdrawl","title":"Request pay salary to account #12345","image":"/ewallet/5.9.2017.png","processed_time":"2017-08-09 14:35:41","salary_amount":"-RM94.0"}]
     */

    private SalaryBean salary;
    /**
     * Stays null until setTransaction is called. The getter hands back the same list reference
     * that was stored.
     */
    private List<ItemBean> transaction;

    public SalaryBean getSalary() {
        return salary;
    }

    public List<ItemBean> getTransaction() {
        return transaction;
    }

    public void setSalary(SalaryBean salary) {
        this.salary = salary;
    }

    public void setTransaction(List<ItemBean> transaction) {
        this.transaction = transaction;
    }

    /**
     * Only frozen_salary and salary have accessors. deposit and current_month_tax are public
     * fields that are read and written directly.
     */
    public static class SalaryBean {
        /**
         * salary : 0
         * current_month_tax : 0
         * frozen_salary : 0
         */
        public String deposit;
        public String current_month_tax;
        private String frozen_salary;
        private String salary;

        public String getFrozen_salary() {
            return frozen_salary;
        }

        public String getSalary() {
            return salary;
        }

        public void setFrozen_salary(String frozen_salary) {
            this.frozen_salary = frozen_salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }
    }

    /**
     * One transaction entry. Its fields are named with underscores to match the keys in the sample
     * above.
     */
    public static class ItemBean {
        /**
         * id : 2
         * type : Cash Withdrawl
         * title : Withdraw Salary:RM94.0
         * image : /ewallet/5.9.2017.png
         * processed_time : 2017-09-01 19:39:39
         * salary_amount : -RM94.0
         */

        private int id;
        private String type;
        private String title;
        private String image;
        private String processed_time;
        /**
         * Kept as formatted text with the currency prefix and sign included, so sorting or summing
         * needs parsing outside this class.
         */
        private String salary_amount;

        /**
         * giro_date and job_date have no getters or setters, unlike the private fields above, and
         * are accessed as public fields.
         */
        public String giro_date;
        public String job_date;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getProcessed_time() {
            return processed_time;
        }

        public String getSalary_amount() {
            return salary_amount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setProcessed_time(String processed_time) {
            this.processed_time = processed_time;
        }

        public void setSalary_amount(String salary_amount) {
            this.salary_amount = salary_amount;
        }
    }
}
